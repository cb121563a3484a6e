package com.zaltenix.ui.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.ui.me.member.MemberActivity
import theme.AppColors
import account.pxToDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun renderSelfItem(chatVO: ChatVO, onCopyClick: (ChatVO) -> Unit) {
    // Filling the width with end alignment puts the user's own bubbles on the right. Outmoded
    // messages are drawn at 30% opacity.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { alpha = if (chatVO.outmoded.value) 0.3f else 1f },
        contentAlignment = Alignment.CenterEnd
    ) {
        // The bubble takes at most 80% of the screen width.
        Box(
            modifier = Modifier.sizeIn(maxWidth = pxToDp((dev.utils.app.f.a() * 0.8f).toInt()).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Each bubble keeps its own popup flag, and it survives recomposition.
            var popupControl by remember { mutableStateOf(false) }
            // Both callbacks clear popupControl, so the menu closes whether Copy is chosen or it
            // is dismissed. For Copy the flag is cleared before onCopyClick runs.
            selfPopupMenu(
                chatVO,
                popupControl,
                { popupControl = false; onCopyClick(chatVO) },
                { popupControl = false }
            )
            // Only the top-end corner stays square, and the 50 dp minimum keeps very short
            // messages from shrinking to a sliver.
            Box(
                Modifier.wrapContentWidth().sizeIn(minWidth = 50.dp)
                    .background(
                        AppColors.divider,
                        RoundedCornerShape(topStart = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                    )
                    .paddingHorizontal(12.dp).paddingVertical(10.dp)
                    // A long press opens the popup menu.
                    .pointerInput(Unit) { detectTapGestures(onLongPress = { popupControl = true }) },
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = chatVO.content, color = AppColors.textHint, fontSize = 16.sp, lineHeight = 1.6.em)
            }
        }
    }
}

/**
 * Flips the mode before launching, so the coroutine reads the new value and only switching back to
 * text input requests focus on the text field.
 */
private fun toggleVoiceInput(model: ChatViewModel, scope: CoroutineScope, requester: FocusRequester) {
    model.isVoiceInput = !model.isVoiceInput
    scope.launch {
        if (!model.isVoiceInput) {
            requester.requestFocus()
        }
    }
}

private fun openAgentDetails(context: Context, appId: String) {
    AgentDetailsActivity.start(context, appId)
}

private fun openMemberPage(context: Context) {
    MemberActivity.start(context)
}

private fun onSearchToggled(model: ChatViewModel, enabled: Boolean) {
    model.setSearchEnabled(enabled)
}

private fun openMemberProfile(context: Context) {
    MemberActivity.start(context)
}

private fun onThinkingToggled(model: ChatViewModel, enabled: Boolean) {
    model.setThinkingEnabled(enabled)
}

// The toggled value is ignored; the panel is always closed.
private fun closePanel(model: ChatViewModel, checked: Boolean) {
    model.setPanelVisible(false)
}
