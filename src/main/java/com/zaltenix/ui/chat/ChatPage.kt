package com.zaltenix.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult
import com.zaltenix.json.ChatVO

// Fades the top of the list out once it has been scrolled past the first item.
fun drawTopFadeOverlay(isSelecting: Boolean, state: LazyListState, scope: ContentDrawScope) {
    // The content must be drawn first, because DstIn masks only what is already in the
    // destination.
    scope.drawContent()
    scope.drawRect(
        brush = if (isSelecting || state.firstVisibleItemIndex == 0) {
            Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
        } else {
            // Under DstIn, content keeps the alpha of the brush: the top 20% of the height is
            // hidden, 0x66 gives about 40% opacity at 40%, and content is fully opaque from
            // halfway down.
            Brush.verticalGradient(
                0.1f to Color.Transparent,
                0.2f to Color.Transparent,
                0.4f to Color(0x66000000),
                0.5f to Color.Black,
            )
        },
        blendMode = if (isSelecting || state.firstVisibleItemIndex == 0) {
            BlendMode.SrcOver
        } else {
            BlendMode.DstIn
        },
    )
}

fun compositionValue(result: LottieCompositionResult): LottieComposition? {
    return result.value
}

fun invokeChatInputFieldScope(
    requester: FocusRequester,
    enabled: Boolean,
    text: String,
    placeholder: String,
    onTextChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onAttach: () -> Unit,
    onVoice: () -> Unit,
    onEmoji: () -> Unit,
    onSend: () -> Unit,
    maxLength: Int,
    composer: Composer,
    changed: Int,
): Unit {
    return chatInputFieldScope(
        requester,
        enabled,
        text,
        placeholder,
        onTextChange,
        onSubmit,
        onAttach,
        onVoice,
        onEmoji,
        onSend,
        maxLength,
        composer,
        changed,
    )
}

fun chatListItems(
    messages: List<ChatVO>,
    selectedIndex: Int,
    chat: ChatVO,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit,
    onTextSubmit: (ChatVO) -> Unit,
    scope: LazyListScope,
) {
    // A null key means items are identified by position, so inserting a message shifts the
    // identity of later rows.
    scope.items(
        messages.size,
        null,
        ContentTypeLambda(messages),
        composableLambdaInstance(
            -1091073711,
            true,
            ItemContentLambda(
                messages,
                selectedIndex,
                chat,
                onLikeClick,
                onDislikeClick,
                onCopyClick,
                onAudioClick,
                onTextSubmit,
            ),
        ),
    )
}

// Messages with error type 1 are not passed on.
fun invokeUnlessErrorTypeOne(message: ChatVO, onClick: (ChatVO) -> Unit) {
    val errorType = message.errorType
    // Null counts as no error, so only errorType 1 is dropped.
    if (errorType == null || errorType != 1) {
        onClick(message)
    }
}

fun restartChatList(
    state: LazyListState,
    modifier: Modifier,
    selectedIndex: Int,
    chat: ChatVO,
    messages: List<ChatVO>,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit,
    onTextSubmit: (ChatVO) -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
) {
    ChatList(
        state,
        modifier,
        selectedIndex,
        chat,
        messages,
        onLikeClick,
        onDislikeClick,
        onCopyClick,
        onAudioClick,
        onTextSubmit,
        composer,
        updateChangedFlags(changed or 1),
    )
}

fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}
