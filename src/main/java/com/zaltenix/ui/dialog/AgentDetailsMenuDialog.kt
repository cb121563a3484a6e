/*
 * Builds a bottom pop-up menu for an agent that shows its avatar and name above Report, Delete and
 * Cancel entries. AgentDetailsMenuDialog decides whether anything is shown, keeps the closing flag
 * and wraps AgentDetailsMenuView in an AnyPopDialog that slides in from the bottom. The view holds
 * no state and only passes taps up through its three lambdas. A tap reaches the dialog's handlers,
 * which ask the pop-up to close and may then call the caller's report or delete callback. When the
 * pop-up dismisses, the caller hears it through onDismiss(false).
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import theme.AppScaffold
import theme.ColorPalette
import theme.CornerShapes
import theme.TextStyles

/**
 * The caller owns visible, and this function never changes it, so the caller must clear it in
 * onDismiss for the menu to stay hidden. avatarUrl and name go to the view unchanged.
 */
@Composable
fun AgentDetailsMenuDialog(
    avatarUrl: String = "",
    name: String = "",
    visible: Boolean,
    onReportClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // Returning before remember drops the stored pop-up state while hidden, so every reopening
    // starts again with closing at false.
    if (!visible) {
        return
    }
    // Set to true once an entry is picked, which asks the pop-up to close itself
    val closing = remember { mutableStateOf(false) }


    // isActiveClose reads closing on each recomposition, so flipping that flag is what starts the
    // pop-up's close. The dismiss lambda always passes false, whichever entry was tapped or if
    // none was.
    AnyPopDialog(
        isActiveClose = closing.value,
        modifier = Modifier.fillMaxWidth(),
        properties = AnyPopProperties(
            enterExitTransition = AnyPopPosition.BOTTOM
        ),
        onDismiss = { onDismiss(false) }
    ) {
        // Every entry sets closing before calling out, so the caller's handler runs after the
        // close has been requested. Cancel only closes and reports nothing beyond the later
        // dismiss request.
        AgentDetailsMenuView(
            avatarUrl = avatarUrl,
            name = name,
            onCancel = {
                closing.value = true
            },
            onReport = {
                closing.value = true
                onReportClick()
            },
            onDelete = {
                closing.value = true
                onDeleteClick()
            }
        )
    }

}

/**
 * Holds no state and only forwards taps. Its defaults (empty texts, no-op lambdas) let it be
 * composed on its own, outside the dialog.
 */
@Composable
fun AgentDetailsMenuView(
    avatarUrl: String = "",
    name: String = "",
    onCancel: () -> Unit = {},
    onReport: () -> Unit = {},
    onDelete: () -> Unit = {}
) = AppScaffold {


    // Only the top corners are rounded because the panel is anchored to, and slides in from, the
    // bottom edge.
    Column(
        modifier = Modifier
            .background(
                color = ColorPalette.instance.primaryDark,
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
            )
            .fillMaxWidth()
            .paddingHorizontal(16.dp)
            .paddingTop(20.dp)
            .paddingBottom(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {


        // The header row centres the avatar and name together as one group, not each on its own.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The picture is cropped into a 32dp circle, so an image that is not square fills the
            // circle instead of being squeezed.
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            spacerWidth(10.dp)
            Text(
                text = name,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }

        spacerHeight(20.dp)


        // pureClick sits on the whole 50dp row, so a tap anywhere on the bar counts as Report, not
        // only on the icon or label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(ColorPalette.instance.accent, CornerShapes.large)
                .pureClick {
                    onReport()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_chat_menu_report), contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            spacerWidth(5.dp)
            Text(
                stringResource(R.string.report_mate_report), textAlign = TextAlign.Center,
                style = TextStyles.buttonStyle
            )
        }

        spacerHeight(10.dp)

        // Built like the Report bar, with the same height, background and shape. Only the label
        // uses the warning colour, to mark deletion.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(ColorPalette.instance.accent, CornerShapes.large)
                .pureClick {
                    onDelete()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_report_delete),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            spacerWidth(5.dp)
            Text(
                stringResource(R.string.general_delete),
                color = ColorPalette.instance.warning,
                textAlign = TextAlign.Center,
                style = TextStyles.buttonStyle
            )
        }

        // This gap is 16dp, wider than the 10dp between the two actions, which sets Cancel apart
        // from them.
        spacerHeight(16.dp)

        // A Column is used because Cancel holds a single label. Centring it on both axes places it
        // in the middle of the 50dp bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(ColorPalette.instance.accent, CornerShapes.large)
                .pureClick {
                    onCancel()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.general_cancel),
                textAlign = TextAlign.Center,
                style = TextStyles.buttonStyle
            )
        }

    }
}
