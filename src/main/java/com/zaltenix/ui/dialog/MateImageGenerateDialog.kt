/*
 * Shows a popup with two ways to supply a mate image, AI generation or album upload, plus a cancel
 * button. MateImageGenerateDialog owns a `closing` flag and wraps MateImageGenerateView in
 * AnyPopDialog, passing AnyPopPosition.BOTTOM. The view only draws the options and reports taps
 * through three callbacks. Any tap sets `closing`, which goes to AnyPopDialog. The caller learns
 * of dismissal only through onDismiss, whenever AnyPopDialog runs that lambda.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import theme.AppScaffold
import theme.ColorPalette

/**
 * visible decides whether anything is composed. Once composed, closing is handed to AnyPopDialog as
 * isActiveClose, together with the dismiss lambda.
 */
@Composable
fun MateImageGenerateDialog(
    visible: Boolean,
    onAiGenClick: () -> Unit,
    onAlbumUploadClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // Because `closing` is remembered inside this branch, Compose forgets it when `visible` turns
    // false. The next time the dialog is shown it starts again at false, rather than already
    // closing.
    if (visible) {
        // Starts false on each showing and is only ever set to true, by the three handlers below.
        // Nothing here resets it while the dialog stays visible.
        var closing by remember { mutableStateOf(false) }
        AnyPopDialog(
            Modifier.fillMaxWidth(),
            closing,
            AnyPopProperties(false, false, false, AnyPopPosition.BOTTOM),
            {
                // Every dismissal is reported with false. None of the paths in this file passes
                // true to onDismiss.
                onDismiss(false)
            }
        ) {
            // Each choice sets closing to true before running the caller's handler. Cancel only
            // sets closing and passes nothing to the caller.
            MateImageGenerateView(
                onAiGenClick = {
                    closing = true
                    onAiGenClick()
                },
                onAlbumUploadClick = {
                    closing = true
                    onAlbumUploadClick()
                },
                onCancel = {
                    closing = true
                }
            )
        }
    }
}

/**
 * Holds no state. Its callbacks default to no-ops, so it can be composed without handlers; taps
 * then do nothing.
 */
@Composable
fun MateImageGenerateView(
    onAiGenClick: () -> Unit = {},
    onAlbumUploadClick: () -> Unit = {},
    onCancel: () -> Unit = {}
){
    AppScaffold {
        // Only the top corners are rounded, so the sheet's lower edge stays square.
        Column(
            modifier = Modifier
                .background(
                    color = ColorPalette.primaryDark,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
                .fillMaxWidth()
                .paddingHorizontal(16.dp)
                .paddingTop(20.dp)
                .paddingBottom(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The title's extra horizontal padding narrows its wrapping width inside the already
            // padded column.
            Text(
                modifier = Modifier.paddingHorizontal(16.dp),
                text = stringResource(R.string.create_mate_image_generate_dialog_title),
                color = ColorPalette.darkGrey,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            spacerHeight(20.dp)
            // One accent block with 20dp rounded corners holds both choices, so AI generation and
            // album upload appear grouped. Cancel sits apart from them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ColorPalette.accent,
                        shape = RoundedCornerShape(20.dp),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole 50dp-high row is the tap target, not just the icon or the label.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .pureClick { onAiGenClick() },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription makes accessibility services skip the icon. The
                    // label beside it carries the meaning.
                    Image(
                        painter = painterResource(R.mipmap.ic_mate_image_create_ai),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    // Only 2dp separates the icon from its label, so the centred pair reads as one
                    // unit.
                    spacerWidth(2.dp)
                    Text(
                        text = stringResource(R.string.create_ai_generation),
                        color = ColorPalette.highlight,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
                // Given the same 50dp height as the AI row, so both choices have matching tap
                // areas. This entry shows text only, with no icon.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .pureClick { onAlbumUploadClick() },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.create_album_upload),
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // This gap is what separates cancel from the grouped choices above it.
            spacerHeight(16.dp)
            // Draws its own accent background with the same 20dp corners, so cancel looks like a
            // separate button. Its tap only calls onCancel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        color = ColorPalette.accent,
                        shape = RoundedCornerShape(20.dp),
                    )
                    .pureClick { onCancel() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.general_cancel),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
