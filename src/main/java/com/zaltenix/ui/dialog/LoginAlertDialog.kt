/*
 * Shows a login prompt as a pop-up that enters from the bottom, with a confirm button and an
 * optional "later" button. LoginAlertDialog composes nothing unless visible is true. It keeps a
 * closing flag that it passes to AnyPopDialog, and it wraps both button callbacks so the flag is
 * set before the caller's handler runs. LoginAlertView draws the card: a title pinned to the top
 * centre, then a column with a content title, a message and the button row. In this code onDismiss
 * is only ever called with false.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import theme.AppScaffold
import theme.ColorPalette

/**
 * When visible is false nothing is composed, so closing leaves composition and starts as false
 * again the next time the dialog is shown.
 */
@Composable
fun LoginAlertDialog(
    visible: Boolean,
    showPremiumLater: Boolean = true,
    onConfirm: () -> Unit,
    onLater: () -> Unit = {},
    onDismiss: (Boolean) -> Unit,
) = if (!visible) Unit else {
    // 点击稍后或确认后置为 true，交给弹窗关闭
    val closing = remember { mutableStateOf(false) }
    // The closing flag is the second argument here, and the dismiss lambda always passes false to
    // onDismiss, however the dialog was closed.
    AnyPopDialog(
        Modifier.fillMaxWidth(),
        closing.value,
        AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
        { onDismiss(false) },
    ) {
        // showPremiumLater only decides whether the "later" button appears. Both handlers set
        // closing before running their callback.
        LoginAlertView(
            showLater = showPremiumLater,
            onLater = {
                closing.value = true
                onLater()
            },
            onConfirm = {
                closing.value = true
                onConfirm()
            },
        )
    }
}

/**
 * showLater hides only the "later" button, not the whole view.
 */
@Composable
fun LoginAlertView(
    showLater: Boolean = true,
    onLater: () -> Unit = {},
    onConfirm: () -> Unit = {},
) = AppScaffold {
    val palette = ColorPalette
    // The outer Box fills the space it is given and centres the fixed-width card inside it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Padding comes after background, so the dark rounded fill also covers the padded area;
        // 320dp wide minus 25dp on each side leaves 270dp for content.
        Box(
            modifier = Modifier
                .width(320.dp)
                .background(
                    color = palette.primaryDark,
                    shape = RoundedCornerShape(10.dp),
                )
                .paddingHorizontal(25.dp)
                .paddingTop(20.dp)
                .paddingBottom(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The title and the Column below are both children of the same Box, so they overlap;
            // only the Column's own top padding keeps its content below the title.
            Text(
                modifier = Modifier.align(Alignment.TopCenter),
                text = stringResource(R.string.login_alert_title),
                color = Color.White,
                fontSize = 18.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            // The 28dp top padding plus the first 16dp spacer places the content title 44dp below
            // the card's inner top edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingTop(28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                16.dp.spacerHeight()
                // maxLines = 1 with ellipsis cuts a long content title to one line instead of
                // wrapping it.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.login_alert_content_title),
                    color = palette.grey,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                6.dp.spacerHeight()
                // The message has no maxLines, so it wraps onto as many lines as it needs and
                // makes the card taller.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.login_alert_content_message),
                    color = palette.highlight,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
                24.dp.spacerHeight()
                // Both buttons use weight 1f. When both show, they share 270dp minus the 10dp gap,
                // so each is 130dp wide. When only confirm shows, it takes all 270dp.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    if (showLater) {
                        colorGradientBorderButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.alert_premium_later),
                            onClick = onLater,
                        )
                        // The gap sits inside the if, so hiding the later button leaves no stray
                        // 10dp space before the confirm button.
                        10.dp.spacerWidth()
                    }
                    // The confirm button is composed whatever showLater is, so the prompt always
                    // offers the login action.
                    colorGradientButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.login_alert_confirm),
                        color = palette.white,
                        onClick = onConfirm,
                    )
                }
            }
        }
    }
}
