/*
 * Shows a pop-up that enters from the bottom, with edit, permission settings, delete and cancel
 * actions for one BizMate. AgentEditDialog handles the visibility gate and a local closing flag,
 * and passes the mate's name and avatar to AgentEditView. AgentEditView only lays out the rows and
 * forwards taps. Each tap sets closing, which AnyPopDialog receives, and then calls the matching
 * caller callback; Cancel has no caller callback. When AnyPopDialog invokes its dismiss lambda,
 * the caller gets onDismiss(false).
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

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
import com.zaltenix.json.BizMate

import theme.AppScaffold
import theme.ColorPalette
import theme.CornerShapes
import theme.TextStyles

/**
 * Nothing here resets visible, so only the caller can hide the dialog, by passing visible as false
 * on a later composition (for example from inside onDismiss).
 */
@Composable
fun AgentEditDialog(
    mate: BizMate?,
    visible: Boolean,
    onEditClick: () -> Unit,
    onPermissionClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // Returning before remember drops closing while hidden, so each new showing starts again
    // with closing false.
    if (!visible) { return }

    // 使用本地状态控制动画显示
    var closing by remember { mutableStateOf(false) }

    // closing goes only from false to true here: every button, Cancel included, sets it before
    // running its own callback.
    AnyPopDialog(
        Modifier.fillMaxWidth(),
        closing,
        AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
        {
            // This call site always passes false, so the argument never tells the caller which
            // button led to the dismissal.
            onDismiss(false)
        },
    ) {
        // A null mate, or a null field inside it, becomes an empty string. The view still renders
        // all four buttons; with mate = null, the header has an empty name and an empty avatar
        // model.
        AgentEditView(
            name = mate?.mateName?: "",
            avatar = mate?.avatar?: "",
            onCancelClick = {
               closing = true
            },
            onEditClick = {
               closing = true
                onEditClick()
            },
            onPermissionClick = {
                closing = true
                onPermissionClick()
            },
            onDeleteClick = {
                closing = true
                onDeleteClick()
            }
        )
    }
}


/**
 * Holds no state and only invokes the lambdas it is given, so all closing logic stays in
 * AgentEditDialog. The no-op defaults let it be called with no arguments.
 */
@Composable
fun AgentEditView(
    name: String = "",
    avatar: String = "",
    onCancelClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
    onPermissionClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    AppScaffold {
        // Only the two top corners are rounded, by 10dp. The background comes before the padding
        // modifiers, so the colour also fills the padded margin around the content.
        Column(
             modifier = Modifier.background(ColorPalette.primaryDark, shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                 .fillMaxWidth()
                 .paddingHorizontal(16.dp)
                 .paddingTop(20.dp)
                 .paddingBottom(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // The avatar is clipped to a 32dp circle and cropped to fill it, so a non-square
                // image loses its edges instead of being letterboxed.
                AsyncImage(
                    model = avatar,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                spacerWidth(10.dp)
                Text(name, fontSize = 16.sp, textAlign = TextAlign.Center)
            }
            spacerHeight(20.dp)
            // Edit and permission share one background block with medium corners, and each row is
            // 55dp tall. Delete and cancel below are separate 50dp blocks with large corners.
            Column(modifier = Modifier.fillMaxWidth().background(ColorPalette.accent, shape = CornerShapes.medium), horizontalAlignment = Alignment.Start) {
                Box(modifier = Modifier.fillMaxWidth().height(55.dp).pureClick{ onEditClick.invoke() }, contentAlignment = androidx.compose.ui.Alignment.Center) {
                    Text(text = stringResource(com.zaltenix.R.string.mate_edit), textAlign = TextAlign.Center, style = TextStyles.buttonStyle)
                }
                Box(modifier = Modifier.fillMaxWidth().height(55.dp).pureClick{ onPermissionClick.invoke() }, contentAlignment = androidx.compose.ui.Alignment.Center) {
                    Text(text = stringResource(com.zaltenix.R.string.mate_permission_setting), textAlign = TextAlign.Center, style = TextStyles.buttonStyle)
                }
            }
            spacerHeight(10.dp)
            // Delete is set apart by the warning text colour. Its tap runs AgentEditDialog's
            // lambda, which sets closing before calling onDeleteClick.
            Column(
                modifier = Modifier.fillMaxWidth().height(50.dp).background(ColorPalette.accent, shape = CornerShapes.large).pureClick { onDeleteClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = com.zaltenix.R.string.mine_me_abandon_mate),
                    color = ColorPalette.warning,
                    textAlign = TextAlign.Center,
                    style = TextStyles.buttonStyle
                )
            }
            spacerHeight(16.dp)
            // Cancel reaches only onCancelClick, which in AgentEditDialog sets closing and calls
            // nothing on the caller's side.
            Column(
                modifier = Modifier.fillMaxWidth().height(50.dp).background(ColorPalette.accent, shape = CornerShapes.large).pureClick{ onCancelClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = stringResource(R.string.general_cancel), textAlign = TextAlign.Center, style = TextStyles.buttonStyle)
            }
        }
    }
}
