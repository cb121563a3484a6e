/*
 * Shows an app-version update prompt as a pop that slides in from the bottom. The host composable
 * owns the closing flag and pop settings, and the view lays out the title, version, release notes
 * and buttons. Button taps travel up from the view through the host's lambdas, which may set
 * closing before calling the caller's callbacks. The version's isForce field drives both layers:
 * it changes the pop's mask and clipping, whether the later button exists, and whether update now
 * closes the pop.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.BizAppVersionVo
import theme.AppScaffold
import theme.ColorPalette

@Composable
fun VersionUpdateDialog(
    version: BizAppVersionVo,
    show: Boolean,
    onClose: (() -> Unit)? = null,
    onUpdateNow: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // True only when the field is exactly 1; when true, both clipping and the mask are switched
    // off in the properties below.
    val isForce = version.isForce == 1

    // When show is false nothing is composed and the remembered flag is dropped, so each reopen
    // starts with closing false.
    if( show ){

        // Passed to the pop host as its second argument; set to true to close the pop
        var closing by remember { mutableStateOf(false) }

        // Arguments are positional: modifier, the closing flag, the pop properties, a lambda the
        // pop host calls, then the content.
        AnyPopDialog(
            Modifier.fillMaxWidth(),
            closing,
            AnyPopProperties(
                clipToBounds = !isForce,
                maskVisible = !isForce,
                enterExitTransition = AnyPopPosition.BOTTOM,
            ),
            {
                // Whenever the pop host calls this lambda, the caller is told false; this code
                // never passes true.
                onDismiss(false)
            },
        ) {
            // Later always sets closing before calling onClose, while update now sets it
            // only when isForce is 0, so otherwise the pop stays up after onUpdateNow runs.
            VersionUpdateView(
                version = version,
                onLater = {
                    closing = true
                    onClose?.invoke()
                },
                onUpdateNow = {
                    if( version.isForce == 0 ) closing = true
                    onUpdateNow()
                },
            )
        }

    }

}

/**
 * The defaults let the view compose with no data, using a fixed release note and versionCode
 * 1.0.0, which displays as V1.0.0.
 */
@Composable
fun VersionUpdateView(
    version: BizAppVersionVo = BizAppVersionVo(releaseNote = "更新内容", versionCode = "1.0.0"),
    onLater: () -> Unit = {},
    onUpdateNow: () -> Unit = {}
){
    AppScaffold {
        // Only the top corners are rounded, matching a sheet that enters from the bottom. Because
        // padding comes after background, the 16.dp insets the content while the colour still
        // fills the whole width.
        Column(
            modifier = Modifier
                .background(
                    color = ColorPalette.instance.primaryDark,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp
                    )
                )
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.alert_update_version_title),
                color = Color.White,
                fontSize = 18.sp,
                lineHeight = 20.sp,
                style = MaterialTheme.typography.titleLarge
            )
            spacerHeight(5.dp)
            // "V" is joined with no separator, so versionCode 1.0.0 shows as V1.0.0.
            Text(
                text = "V" + version.versionCode,
                color = ColorPalette.instance.grey,
                fontSize = 16.sp,
                style = MaterialTheme.typography.titleLarge
            )
            spacerHeight(14.dp)
            // The notes sit in a box rounded on all corners at 20.dp. Its padding modifiers come
            // after the background, so the coloured area spans the full width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ColorPalette.instance.accent,
                        shape = RoundedCornerShape(20.dp)
                    )
                    .paddingHorizontal(17.dp)
                    .paddingVertical(15.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The release note is rendered as given, with no line limit set here, so long
                // notes make the sheet taller.
                Text(
                    text = version.releaseNote,
                    color = ColorPalette.instance.surfaceLight,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                )
            }
            spacerHeight(16.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This button is shown in every case and only forwards the tap. The host decides
                // whether the pop closes.
                colorGradientButton(
                    modifier = Modifier.height(50.dp),
                    text = stringResource(id = R.string.alert_update_now),
                ) {
                    onUpdateNow()
                }
                // The later button exists only when isForce is 0, so in every other case the view
                // offers no way to defer. spacerHeight() here uses its own default height.
                if( version.isForce == 0 ){
                    spacerHeight()
                    colorGradientBorderButton(
                        text = stringResource(id = R.string.alert_update_later),
                        textColor = ColorPalette.instance.grey,
                        borderColor = Color.Transparent
                    ) {
                        onLater()
                    }
                }
            }

        }
    }
}
