/*
 * Draws the placeholder item for a lazy list that has no entries. It stacks an image, a message
 * and a gradient button, and the button calls the onClick passed to the constructor. The content
 * is an extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
package com.zaltenix.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.spacerHeight
import theme.ColorPalette

class EmptyListItem(
    private val onClick: () -> Unit
) {
    /**
     * Calls the given action directly; the button's click handler goes through this method.
     */
    private fun runCallback(action: () -> Unit) = action()

    @Composable
    fun LazyItemScope.EmptyContent() {
        // fillParentMaxHeight makes the column as tall as the list's viewport, so Center puts the
        // content in the middle of the visible area rather than at the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .fillParentMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_connect_empty),
                contentDescription = null,
                modifier = Modifier.size(96.dp)
            )
            Text(
                text = stringResource(R.string.list_create_list_empty),
                fontSize = 12.sp,
                color = ColorPalette.darkGrey
            )
            spacerHeight(8.dp)
            colorGradientButton(
                modifier = Modifier.width(184.dp),
                text = stringResource(R.string.general_create_so_mate)
            ) {
                runCallback(onClick)
            }
        }
    }
}
