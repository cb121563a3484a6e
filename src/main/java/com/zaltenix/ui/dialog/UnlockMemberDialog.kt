/*
 * Builds the membership upsell dialogs, which slide in from the bottom, and sends guests to a
 * login prompt instead. Each public wrapper first calls loginDialog. For a guest session that
 * shows GuestLoginAlertDialog and returns; otherwise the wrapper feeds its own title, subtitle and
 * message string ids into UnlockMemberDialog. UnlockMemberDialog owns a remembered closing flag
 * that either button of UnlockMemberView sets, and it reports dismissal to the caller only through
 * the AnyPopDialog callback. UnlockMemberView draws the card and keeps no state of its own.
 */
package com.zaltenix.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import com.zaltenix.ui.login.LoginActivity
import com.zaltenix.ui.me.member.MemberActivity
import account.FontFamilies
import account.UserSession
import theme.AppScaffold
import theme.secondaryText

/**
 * Shows the create-limit upsell and leaves the confirm action entirely to the caller, whose
 * onConfirm runs after the closing flag has been set.
 */
@Composable
fun CreateUnlockMemberDialog(show: Boolean, onConfirm: () -> Unit, onDismiss: (Boolean) -> Unit) { // 创建会员解锁弹窗
    if (loginDialog(show, onDismiss)) return
    UnlockMemberDialog(
        subtitleRes = R.string.alert_unlock_member_create_limit_title,
        messageRes = R.string.alert_unlock_member_create_limit_message,
        show = show,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * Confirming starts LoginActivity with the current composition's context. The caller's onDismiss
 * is passed through unchanged, so this function never calls onDismiss itself.
 */
@Composable
fun GuestLoginAlertDialog(show: Boolean, onDismiss: (Boolean) -> Unit) { // 游客登录提示弹窗
    val context = LocalContext.current
    LoginAlertDialog(
        visible = show,
        onConfirm = {
            LoginActivity.start(context)
        },
        onDismiss = onDismiss
    )
}

/**
 * Unlike the other wrappers, this one handles confirm itself: it opens MemberActivity and then
 * reports onDismiss(false), so the caller supplies only a dismiss handler.
 */
@Composable
fun MateUnlockMemberDialog(show: Boolean, onDismiss: (Boolean) -> Unit) { // 搭子解锁会员弹窗
    if (loginDialog(show, onDismiss)) return
    val context = LocalContext.current
    UnlockMemberDialog(
        subtitleRes = R.string.alert_unlock_member_mate_title,
        messageRes = R.string.alert_unlock_member_mate_message,
        show = show,
        onConfirm = {
            MemberActivity.start(context)
            onDismiss(false)
        },
        onDismiss = onDismiss
    )
}

/**
 * Wraps UnlockMemberView in an AnyPopDialog that enters and exits from the bottom. Returning when
 * show is false takes the dialog out of composition, which also discards the remembered closing
 * flag, so each new showing starts with closing set to false. A messageRes of 0 makes the view
 * skip the message line.
 */
@Composable
fun UnlockMemberDialog(titleRes: Int = R.string.alert_unlock_member, subtitleRes: Int = R.string.alert_unlock_member_create_limit_title, messageRes: Int = 0, buttonRes: Int = R.string.alert_become_member, show: Boolean, singleButton: Boolean = false, onConfirm: () -> Unit, onDismiss: (Boolean) -> Unit) { // 解锁会员弹窗
    if (!show) return
    // Either button sets this to true, and it is handed to AnyPopDialog as isActiveClose; the
    // buttons never call the caller's onDismiss directly.
    val closing = remember { mutableStateOf(false) }
    AnyPopDialog(
        modifier = Modifier.fillMaxWidth(),
        isActiveClose = closing.value,
        properties = AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
        onDismiss = { onDismiss(false) }
    ) {
        UnlockMemberView(
            titleRes = titleRes,
            subtitleRes = subtitleRes,
            messageRes = messageRes,
            buttonRes = buttonRes,
            singleButton = singleButton,
            onDismissAction = {
                closing.value = true
            },
            onConfirm = {
                closing.value = true
                onConfirm()
            }
        )
    }
}

/**
 * Draws a rounded card 435dp tall. A cropped background image fills it, the title and logo sit at
 * the top, and the subtitle, optional message and buttons are pinned to the bottom. In
 * single-button mode only onDismissAction is attached to a button.
 */
@Composable
fun UnlockMemberView(titleRes: Int = R.string.alert_unlock_member, subtitleRes: Int = R.string.alert_unlock_member_voice_limit_title, messageRes: Int = R.string.alert_unlock_member_voice_limit_message, buttonRes: Int = R.string.alert_become_member, singleButton: Boolean = false, onDismissAction: () -> Unit = {}, onConfirm: () -> Unit = {}) { // 解锁会员视图
    AppScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .paddingHorizontal(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .height(435.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.bg_member),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The title and the logo are children of the same Box and are both top-centred, so
                // they are drawn on top of each other. Only the logo's own 10dp top padding shifts
                // it below the title's top edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingTop(20.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Text(
                        stringResource(titleRes), color = Color.White, fontSize = 18.sp, style = MaterialTheme.typography.titleLarge
                    )
                    // Picks the _zh logo variant when FontFamilies.isCjkLocale() returns true, and
                    // the default logo otherwise.
                    Image(
                        painter = painterResource(
                            if (FontFamilies.isCjkLocale()) R.mipmap.ic_unlock_member_logo_zh else R.mipmap.ic_unlock_member_logo
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .paddingTop(10.dp)
                            .size(227.dp, 303.dp)
                    )
                }

                // Aligned to the bottom of the fixed-height card with 20dp of bottom padding, so
                // the text and buttons keep their position however large the logo is.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingBottom(20.dp)
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingTop(10.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Limited to one line with an ellipsis, so a long translated subtitle is
                        // cut short rather than pushing the buttons down.
                        Text(
                            stringResource(subtitleRes),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // A value of 0 means there is no message. Any other id adds a 6dp gap and
                        // one line of text in the secondary colour, also cut to one line.
                        if (messageRes != 0) {
                            6.dp.spacerHeight()
                            Text(
                                stringResource(messageRes),
                                modifier = Modifier.fillMaxWidth(),
                                color = secondaryText,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingHorizontal(25.dp)
                            .paddingTop(23.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shows one fixed 148dp acknowledgement button that only triggers
                        // onDismissAction.
                        if (singleButton) {
                            colorGradientBorderButton(Modifier.width(148.dp), stringResource(R.string.setting_i_got_it), onClick = onDismissAction)
                        } else {
                            // The weights split the row's leftover width 0.7 : 1 after the 18dp
                            // spacer. For example, with 250dp of content width, 232dp remain,
                            // giving about 95.5dp to this button and 136.5dp to the confirm
                            // button.
                            colorGradientBorderButton(Modifier.weight(0.7f), stringResource(R.string.alert_premium_later), onClick = onDismissAction)
                            18.dp.spacerWidth()
                            val memberLevel = UserSession.memberLevel;
                            memberLevel?.isGuest
                            // Shows the buttonRes text and calls onConfirm, which
                            // UnlockMemberDialog wraps so that its closing flag is set first.
                            colorGradientButton(Modifier.weight(1f), stringResource(buttonRes), onClick = onConfirm)
                        }
                    }

                }
            }
        }
    }
}

/**
 * Voice-limit upsell; as in CreateUnlockMemberDialog, the confirm action is delegated to the
 * caller.
 */
@Composable
fun VoiceUnlockMemberDialog(show: Boolean, onConfirm: () -> Unit, onDismiss: (Boolean) -> Unit) { // 语音解锁会员弹窗
    if (loginDialog(show, onDismiss)) return
    UnlockMemberDialog(
        subtitleRes = R.string.alert_unlock_member_voice_limit_title,
        messageRes = R.string.alert_unlock_member_voice_limit_message,
        show = show,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * Chat-limit upsell with the same flow: guests get the login prompt, other users get the dialog,
 * and the caller handles confirm.
 */
@Composable
fun ChatUnlockMemberDialog(show: Boolean, onConfirm: () -> Unit, onDismiss: (Boolean) -> Unit) { // 聊天解锁会员弹窗
    if (loginDialog(show, onDismiss)) return
    UnlockMemberDialog(
        subtitleRes = R.string.alert_unlock_member_chat_limit_title,
        messageRes = R.string.alert_unlock_member_chat_limit_message,
        show = show,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * Limit-reached notice with its own title. singleButton replaces the two-button row with a single
 * acknowledgement button that closes the dialog.
 */
@Composable
fun CreateMateOverDialog(show: Boolean, onConfirm: () -> Unit = {}, onDismiss: (Boolean) -> Unit) { // 创建搭子超限弹窗
    if (loginDialog(show, onDismiss)) return
    UnlockMemberDialog(
        titleRes = R.string.setting_personal_detainment_title,
        subtitleRes = R.string.alert_create_mate_over_title,
        messageRes = R.string.alert_create_mate_over_message,
        show = show,
        singleButton = true,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/**
 * When UserSession.isGuest() is true, this emits GuestLoginAlertDialog and returns true; otherwise
 * it emits nothing and returns false. Every caller returns early on true, so a guest never sees
 * the upsell. The same show value and onDismiss are passed through, so the guest prompt follows
 * the caller's visibility and dismissal just as the member dialog would.
 */
@Composable
private fun loginDialog(show: Boolean, onDismiss: (Boolean) -> Unit): Boolean { // Shows the guest login dialog instead when the user is a guest
    if (UserSession.isGuest()) {
        GuestLoginAlertDialog(
            show = show,
            onDismiss = onDismiss
        )
        return true
    }

    return false
}
