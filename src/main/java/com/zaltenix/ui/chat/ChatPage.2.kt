package com.zaltenix.ui.chat

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltenix.R
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.utils.manager.MediaPlayerManager
import account.DensityHelper
import theme.ColorPalette

/**
 * toggleFollow runs only when tryStartUpload returns false; a true result returns without
 * toggling.
 */
fun pinBottomIfLoading(model: ChatViewModel) {
    val result = model.tryStartUpload()
    if (result) {
        return
    }
    model.toggleFollow()
}
@Composable
fun PartnerPopupMenu(
    vo: ChatVO,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onCopy: (ChatVO) -> Unit,
    onReport: (ChatVO) -> Unit,
    onExtra1: (ChatVO) -> Unit,
    onExtra2: (ChatVO) -> Unit
) {
    // Nothing is composed while hidden, so the popup and its dismiss handler exist only while
    // visible is true.
    if (!visible) return
    // IntOffset is in pixels, so 42dp is converted first; the negative y lifts the popup 42dp
    // above its TopEnd anchor.
    val popupOffset = IntOffset(0, -DensityHelper.dpToPx(42f))
    androidx.compose.ui.window.Popup(
        alignment = androidx.compose.ui.Alignment.TopEnd,
        offset = popupOffset,
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier
                .width(110.dp)
                .background(
                    color = ColorPalette.instance.primaryDark,
                    shape = RoundedCornerShape(6.dp)
                )
                .paddingHorizontal(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 复制
            renderActionButton(R.mipmap.ic_chat_menu_copy, R.string.chat_menu_copy) {
                onCopy(vo)
            }
            // A 0.5dp line at 20% white separates the copy and report rows.
            Spacer(
                Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(color = Color.White.copy(alpha = 0.2f))
            )

            // 举报
            renderActionButton(R.mipmap.ic_chat_menu_report, R.string.report_mate_report) {
                onReport(vo)
            }
        }
    }
}

@Composable
fun PopupMenuItem(
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit
) {
    // Each row is a fixed 35dp tall, with the 18dp icon and label centred vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(35.dp)
            .paddingHorizontal(3.dp)
            .pureClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        spacerWidth(6.dp)
        Text(
            text = stringResource(textRes),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}


fun declineMateSync(model: ChatViewModel) {
    model.showRetryButton()
}
fun handleReported(model: ChatViewModel, ctx: Context, vo: ChatVO) {
    model.openReport(ctx)
}

fun handleSelectionChanged(model: ChatViewModel, text: String) {
    model.setInputText(text)
}

fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun attachVoiceInput(model: ChatViewModel, ctx: Context) {
    model.startVoiceInput(ctx)
}

fun updateListeningState(model: ChatViewModel, state: MutableState<Boolean>) {
    model.setListening(readBooleanState2(state))
}

fun notifyForegroundChange(model: ChatViewModel, text: String) {
    // Sending and caching come before the flag check and happen on every call, foreground or not.
    model.sendMessage(text)
    model.cacheMessage(text)
    // loadHistory runs only while the foreground flag is set, and the flag is cleared right after,
    // so later sends skip the reload until something sets it true again.
    if (ChatViewModel.isInForeground()) {
        model.loadHistory()
        ChatViewModel.setInForeground(false)
    }
}

fun updateComposerFocus(state: MutableState<Boolean>, focused: Boolean) {
    setBooleanState(state, focused)
}

fun handleDisposeEffect() {
    MediaPlayerManager.requireInstance().stop2()
}

fun applyOutmodedAlpha(vo: ChatVO, state: GraphicsLayerScope) {
    // Outmoded messages draw at 30% opacity; all others draw fully opaque.
    state.alpha = if (vo.outmoded.value) 0.3f else 1.0f
}
