package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.zaltenix.json.ChatVO
import kotlinx.coroutines.delay
import theme.ColorPalette

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChatList(
	state: LazyListState,
	modifier: Modifier,
	selectedIndex: Int,
	chat: ChatVO,
	messages: List<ChatVO>,
	onItemClick: (ChatVO) -> Unit,
	onAvatarClick: (ChatVO) -> Unit,
	onLikeClick: (ChatVO) -> Unit,
	onDislikeClick: (ChatVO) -> Unit,
	onCopyClick: (ChatVO) -> Unit
) {
	val imeVisible = WindowInsets.isImeVisible
	// When the keyboard opens, wait briefly and scroll to the last message
	LaunchedEffect(WindowInsets.isImeVisible) {
		if (imeVisible) {
			delay(150)
			try {
				// lastIndex is -1 for an empty list; any exception from the scroll is only logged,
				// never rethrown.
				state.animateScrollToItem(messages.lastIndex)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	Box(
		modifier = modifier,
		contentAlignment = Alignment.TopStart
	) {
		// Declared before the LazyColumn, so this 160dp gradient is drawn behind the messages.
		Box(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth()
				.height(160.dp)
				.background(
					brush = Brush.verticalGradient(
						colors = listOf(
							Color.Transparent,
							ColorPalette.instance.primaryDark.copy(alpha = 0.95f)
						),
						startY = 0f
					)
				)
		)

		// Keyed on every input, so the content lambda is rebuilt only when a callback, the
		// messages, the chat or the selection changes.
		val lambdas: ChatListLambda = remember(onLikeClick, onDislikeClick, onAvatarClick, onItemClick,
			onCopyClick, messages, chat, selectedIndex) {
			ChatListLambda(
				messages = messages,
				selectedIndex = selectedIndex,
				currentChat = chat,
				onAvatarClick = onAvatarClick,
				onLikeClick = onLikeClick,
				onItemSelect = onItemClick,
				onDislikeClick = onDislikeClick,
				onCopyClick = onCopyClick
			)
		}

		LazyColumn(
			modifier = Modifier
				.fillMaxSize()
				.graphicsLayer { alpha = 0.99f }
				.drawWithContent { drawTopFadeOverlay(imeVisible, state, this) },
			state = state,
			contentPadding = PaddingValues(horizontal = 16.dp),
			reverseLayout = false,
			verticalArrangement = Arrangement.Bottom,
			content = lambdas
		)
	}
}

/**
 * Resets the flag to false before forwarding the item.
 */
private fun onChatItemClick(onItemClick: (ChatVO) -> Unit, state: MutableState<Boolean>, it: ChatVO) {
	setBoolState(state, false)
	onItemClick(it)
}

private fun onChatItemSelect(onItemClick: (ChatVO) -> Unit, state: MutableState<Boolean>, it: ChatVO) {
	setBoolState(state, false)
	onItemClick(it)
}
