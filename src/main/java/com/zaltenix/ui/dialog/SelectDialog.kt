/*
 * Shows a popup that enters from the bottom and lets the user pick one option from a list, with
 * cancel and confirm buttons. SelectDialog wraps SelectScreen in AnyPopDialog and keeps a closing
 * flag that either button sets. SelectScreen holds the highlighted key locally, starting from
 * selectedIndex, and passes the matching pair to onSelect only when confirm is pressed. Each
 * option pair holds a key in first and a label string resource in second. SelectItem draws one row
 * with a checked or unchecked icon.
 */
package com.zaltenix.ui.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import theme.AppScaffold
import theme.ColorPalette
import theme.CornerShapes
import theme.TextStyles

@Composable
fun SelectDialog(
    @StringRes title:Int,
    @StringRes
    subtitle:Int? = null,
    @StringRes
    confirmText:Int = R.string.general_confirm,
    data: List<Pair<Int, Int>>,
    visible:Boolean,
    selectedIndex:Int,
    onConfirm:(Pair<Int,Int>)->Unit,
    onDismiss:(Boolean)->Unit
) {
    // When visible is false the whole dialog leaves composition, so closing and the remembered
    // selection start fresh each time it is shown again.
    if (visible) {
        // Both buttons set this flag, and it is passed to AnyPopDialog as its second argument;
        // nothing here sets it back to false.
        var closing by remember { mutableStateOf(false) }
        // The trailing lambda is the only place onDismiss is called, and it always passes false.
        AnyPopDialog(
            Modifier.fillMaxWidth(),
            closing,
            AnyPopProperties(
                enterExitTransition = AnyPopPosition.BOTTOM
            ),
            { onDismiss(false) }
        ) {
            // Confirm sets closing before calling onConfirm, inside the same click, so the caller
            // gets the chosen pair while the popup is already marked as closing.
            SelectScreen(
                title = title,
                subtitle = subtitle,
                confirmText = confirmText,
                options = data,
                selectedIndex = selectedIndex,
                onCancel = {
                    closing = true
                },
                onSelect = {
                    closing = true
                    onConfirm(it)
                }
            )
        }
    }
}
/**
 * The default values exist for the preview: two options with keys 0 and 1 that share the same
 * label.
 */
@Preview
@Composable
fun SelectScreen(
    @StringRes title:Int = R.string.mate_permission_setting,
    @StringRes
    subtitle:Int? = null,
    @StringRes
    confirmText:Int = R.string.general_confirm,
    options: List<Pair<Int, Int>> = listOf(
        Pair(0, R.string.mate_permission_private_title),
        Pair(1, R.string.mate_permission_private_title)
    ),
    selectedIndex: Int =0,
    onCancel:()->Unit = {},
    onSelect:(Pair<Int,Int>)->Unit = {},
){
    AppScaffold {
        // Only the top corners are rounded, which fits a panel attached to the bottom edge.
        Column(
            modifier = Modifier
                .background(
                    ColorPalette.instance.primaryDark,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
                .fillMaxWidth()
                .paddingHorizontal(16.dp)
                .paddingTop(20.dp)
                .paddingBottom(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(title),
                color = ColorPalette.instance.white,
                fontSize = 18.sp)
            // The subtitle line is drawn only when a resource id is given.
            subtitle?.let {
                Text(
                    text = stringResource(it),
                    color = ColorPalette.instance.grey,
                    fontSize = 12.sp)
            }
            spacerHeight(16.dp)

            // selectedIndex is compared with pair.first, not with list position. For example, with
            // options (0,a) and (5,b), selectedIndex 5 checks the second row. remember has no key,
            // so a new selectedIndex from the caller does not reset the choice while this screen
            // stays composed. A value that matches no key leaves every row unchecked.
            var currentSelectedIndex by remember { mutableIntStateOf(selectedIndex) }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.instance.accent, shape = CornerShapes.medium),
                verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start
            ) {
                options.forEach {
                    // Rows are checked by comparing keys. Duplicate keys would check several rows
                    // at once, and confirm would report the first of them.
                    SelectItem(selected = currentSelectedIndex == it.first,text = it.second,onClick = {
                        currentSelectedIndex = it.first
                    })
                }
            }
            spacerHeight(16.dp)

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top
            ) {
                // The weights give cancel 40% and confirm 60% of the width that remains after the
                // 10dp spacer.
                colorGradientBorderButton(
                    Modifier.weight(0.4f),
                    stringResource(id = R.string.general_cancel)
                ){
                    // Cancel only closes the popup, so the local choice is never reported.
                    onCancel()
                }
                spacerWidth(10.dp)
                colorGradientBorderButton(
                    Modifier.weight(0.6f),
                    stringResource(confirmText)
                ){
                    // Reports the option whose first equals the current selection; with none
                    // picked yet, confirm does nothing.
                    options.firstOrNull { it.first ==currentSelectedIndex}?.let(onSelect)
                }
            }
        }
    }


}


/**
 * One option row: a full-width tappable label with a 20dp status icon placed over its end.
 */
@Composable
fun SelectItem(
    selected:Boolean,
    @StringRes
    text :Int,
    onClick: () -> Unit
){
    Box(
        Modifier
            .fillMaxWidth()
            .paddingHorizontal(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .paddingVertical(20.dp)
                .pureClick {
                    onClick()
                },
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text(stringResource(text), style = TextStyles.buttonStyle)
        }
        Image(
            painter = painterResource(
                id = if (selected) {
                    R.mipmap.ic_checked_true_choice
                } else {
                    R.mipmap.ic_checked_false
                }
            ),
            contentDescription = null,
            Modifier
                .size(20.dp)
                .align(Alignment.CenterEnd)
        )
    }
}
