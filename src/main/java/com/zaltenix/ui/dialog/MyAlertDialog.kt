/*
 * Shows a confirmation card with a title, a message, an optional cancel button and a confirm
 * button, and can wrap that card in an `AnyPopDialog` popup. `AlertDialogView` draws the card by
 * itself, and its default callbacks are no-op functions. `MyAlertDialog` composes the popup only
 * while `show` is true and keeps a remembered `closing` flag that it passes to the popup. Either
 * button sets that flag to true and then runs the caller's callback. The lambda handed to the
 * popup calls `onDismiss(false)`.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.spacerWidth
import theme.AppScaffold
import theme.ColorPalette

/**
 * Draws a 320dp card centred in a full-screen box. The default texts are the delete-alert strings,
 * and a caller that passes no callbacks gets buttons that do nothing.
 */
@Composable
fun AlertDialogView(
    titleRes: Int = R.string.general_delete_alert,
    messageRes: Int = R.string.general_delete_alert_message,
    confirmRes: Int = R.string.alert_delete_alert_confirm,
    showCancel: Boolean = true,
    onCancel: ()->Unit = ::ignoreClick,
    onConfirm: ()->Unit = ::ignoreAction,
    ) {
    AppScaffold {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Background comes before the padding modifiers, so the dark rounded fill also covers
            // the 25dp side and 20dp top and bottom padding.
            Box(
                modifier = Modifier
                    .width(320.dp)
                    .background(ColorPalette.instance.primaryDark, shape = RoundedCornerShape(10.dp))
                    .paddingHorizontal(25.dp)
                    .paddingTop(20.dp)
                    .paddingBottom(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The title sits at top centre of this Box, and the Column below starts 28dp lower
                // through its top padding. A larger title font or a smaller padding can make the
                // two overlap.
                Text(
                    text = stringResource(id = titleRes),
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Color.White,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.titleLarge,
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingTop(28.dp), verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fixed 80dp height keeps the button row in the same place whatever the
                    // message length. At a 24sp line height, 80 / 24 is about 3.3, so only three
                    // full lines fit.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = messageRes),
                            modifier = Modifier.fillMaxWidth(),
                            color = ColorPalette.instance.grey,
                            textAlign = TextAlign.Center, fontSize = 14.sp, lineHeight = 24.sp,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // With `showCancel` false, the confirm button's weight 1f takes the whole
                        // row. With it true, both buttons split the width left after the 10dp
                        // spacer equally.
                        if (showCancel) {
                            colorGradientBorderButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(id = R.string.general_cancel),
                                fontSize = 16.sp,
                                onClick = { onCancel()},
                            )
                            spacerWidth(10.dp)
                        }
                        colorGradientBorderButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(id = confirmRes),
                            textColor = ColorPalette.instance.warning,
                            fontSize = 16.sp,
                            onClick = { onConfirm() },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Default no-op callbacks for `AlertDialogView`, so callers can omit `onConfirm` and `onCancel`.
 */
internal fun ignoreAction() {}
internal fun ignoreClick(){}
/**
 * The confirm label defaults to `general_confirm` here, not the `alert_delete_alert_confirm`
 * default of `AlertDialogView`. `onDismiss` and `onConfirm` are required.
 */
@Composable
fun MyAlertDialog(
    titleRes: Int = R.string.general_delete_alert,
    messageRes: Int = R.string.general_delete_alert_message,
    confirmRes: Int = R.string.general_confirm,
    show: Boolean,
    showCancel: Boolean= true,
    onConfirm: ()->Unit,
    onCancel: ()->Unit = ::ignoreDismiss,
    onDismiss: (Boolean) ->Unit
) {
    // When `show` is false nothing is composed and the remembered `closing` state is dropped. It
    // starts as false again the next time `show` turns true.
    if(show) {
        // Each button sets this to true before calling the caller's callback. Its current value is
        // read and passed to `AnyPopDialog` on every recomposition.
        var closing = remember { mutableStateOf(false) }
        // The dismiss lambda always reports false, and `show` stays as the caller set it until the
        // caller changes it.
        AnyPopDialog(
            Modifier.fillMaxWidth(),
            closing.value,
            AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
            { onDismiss(false) }
        ) {
            AlertDialogView(
                titleRes = titleRes, messageRes = messageRes, confirmRes = confirmRes,
                showCancel = showCancel, onCancel = {closing.value = true
                    onCancel()}, onConfirm = {closing.value = true
                    onConfirm()}
            )
        }
    }
}
/**
 * No-op default for `onCancel`, so closing through cancel needs no caller code.
 */
internal fun ignoreDismiss(){}
