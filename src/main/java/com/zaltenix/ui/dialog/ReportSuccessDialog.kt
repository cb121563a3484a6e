/*
 * Shows a popup that slides in from the bottom and tells the user a report succeeded, with one
 * back button. ReportSuccessDialog shows the popup only while visible is true and keeps a closing
 * flag, which it hands to AnyPopDialog as isActiveClose. ReportSuccessDialogView draws the card
 * and reports a button press through onBack. That press sets the closing flag and then calls
 * onConfirm.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import theme.AppScaffold
import theme.ColorPalette

/**
 * When visible is false nothing is composed, and onDismiss is always called with false no matter
 * how the popup was dismissed.
 */
@Composable
fun ReportSuccessDialog(visible: Boolean, onConfirm: () -> Unit, onDismiss: (Boolean) -> Unit){
    if (visible) {
        // The flag is remembered inside the visible branch, so it is dropped when visible turns
        // false and starts again at false the next time the dialog is shown.
        val closing = remember { mutableStateOf(false) }
        AnyPopDialog(
            modifier = Modifier
                .fillMaxWidth(),
            isActiveClose = closing.value,
            properties = AnyPopProperties(
                enterExitTransition = AnyPopPosition.BOTTOM,
            ),
            onDismiss = {
                onDismiss(false)
            }
        ) {
            // Each press sets the closing flag before calling onConfirm, so the popup gets the
            // close request even if onConfirm changes visible.
            ReportSuccessDialogView() {
                closing.value = true
                onConfirm()
            }
        }
    }
}

/**
 * The default onBack does nothing, so the view can be composed without a handler.
 */
@Composable
private fun ReportSuccessDialogView(onBack:()-> Unit = {}) {
    AppScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The card has a fixed width of 320dp and is centred inside a box that fills the
            // screen.
            Box(
                modifier = Modifier
                    .width(320.dp)
                    .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                    .paddingHorizontal(20.dp)
                    .paddingTop(20.dp)
                    .paddingBottom(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(modifier = Modifier.align(Alignment.TopCenter), text = stringResource(R.string.report_success),
                    fontSize = 18.sp, style = MaterialTheme.typography.titleMedium, color = Color.White)
                // The 28dp top padding keeps the column below the title, which is drawn in the
                // same box at TopCenter.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingTop(28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The 80dp box sets the height of the message area, and short messages are
                    // centred vertically within it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment= Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.report_success_message),
                            modifier = Modifier.fillMaxWidth(),
                            color = ColorPalette.grey,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    colorGradientBorderButton(
                        text = stringResource(R.string.report_success_back),
                        modifier = Modifier.width(112.dp),
                        onClick = { onBack() }
                    )
                }
            }
        }
    }
}
