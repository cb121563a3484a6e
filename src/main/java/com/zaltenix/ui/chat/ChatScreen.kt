package com.zaltenix.ui.chat

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Lazy lists reuse item compositions only among items that share a content type; index must be
 * within items.
 */
internal fun contentTypeLambda(items: List<ChatVO>): (Int) -> Int? = { index ->
    items[index].contentType
}

/**
 * Picks a row renderer by contentType 1 to 5; any other value draws only the trailing spacer. Each
 * item's index is overwritten with its list position on every composition.
 */
internal fun itemContentLambda(
    items: List<ChatVO>,
    currentPlayerStatus: Int,
    currentPlayChatVo: ChatVO?,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onReportClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index].apply { this.index = index }

    when (item.contentType) {
        1 ->
            renderChatBubble(chatVO = item)

        2 ->
            renderChatHeader(chatVO = item)

        3 ->
            renderChatMessage(
                chatVO = item,
                currentPlayerPlayerStatus = currentPlayerStatus,
                currentPlayChatVo = currentPlayChatVo,
                onLikeClick = onLikeClick,
                onDislikeClick = onDislikeClick,
                onCopyClick = onCopyClick,
                onReportClick = onReportClick,
                onAudioClick = onAudioClick
            )

        4 ->
            renderSelfItem(
                chatVO = item,
                onCopyClick = onCopyClick
            )

        5 ->
            renderChatFooter(chatVO = item)
    }

    spacerHeight(20.dp)
}

/**
 * Runs when the press starts, so focus clears before the finger lifts.
 */
internal fun clearFocusOnPress(
    focusManager: FocusManager
): suspend PressGestureScope.(Offset) -> Unit = {
    // 即时触发回调，不等待抬起
    focusManager.clearFocus()
}

/**
 * Focus is requested only after 200 ms and only while canInteract holds; exceptions from
 * requestFocus are swallowed.
 */
internal fun requestFocusEffect(
    model: ChatViewModel,
    focusRequester: FocusRequester
): suspend CoroutineScope.() -> Unit = {
    // 延迟200ms再获取焦点
    delay(200L)
    if (model.canInteract) {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // 忽略焦点请求异常
        }
    }
}

internal fun pressHandler(
    onPress: () -> Unit,
    onRelease: () -> Unit
): suspend PressGestureScope.(Offset) -> Unit = {
    onPress()
    // 等待手指抬起
    if (tryAwaitRelease()) {
        onRelease()
    }
}
