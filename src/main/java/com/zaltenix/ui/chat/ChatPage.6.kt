package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zaltenix.R
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerWidth
import theme.ColorPalette

/**
 * Input bar for a mate chat. When voice is true it shows the text field and send button; otherwise
 * it shows the press-to-talk control. The left icon swaps on the same flag.
 */
@Composable
fun ChatInput(
    focusRequester: FocusRequester,
    voice: Boolean,
    mateName: String,
    question: String,
    onValueChange: (String) -> Unit,
    onSlideCancel: (String) -> Unit,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    onSendClick: () -> Unit,
    onLeftBtnClick: () -> Unit,
) {
    // background comes before the paddings and imePadding, so the tinted area also covers the
    // padding and the space kept clear above the keyboard.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.instance.primary.copy(alpha = 0.96f))
            .paddingVertical(16.dp)
            .paddingEnd(16.dp)
            .imePadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左切换按钮
        Box(
            modifier = Modifier
                .paddingStart(6.dp)
                .size(44.dp)
                .pureClick { onLeftBtnClick() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = if (voice) R.mipmap.ic_chat_input_voice else R.mipmap.ic_chat_input_text),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        // 处理输入
        if (voice) {
            // 文本输入
            chatTextInput(
                modifier = Modifier.weight(1f),
                question = question,
                focusRequester = focusRequester,
                mateName = mateName,
                onValueChange = onValueChange,
                onSendClick = onSendClick,
            )
        } else {
            // 麦克风
            chatVoiceInput(
                onSlideCancel = onSlideCancel,
                onPress = onPress,
                onRelease = onRelease,
            )
        }

        // 右发送按钮
        if (voice) {
            spacerWidth(10.dp)
            // Whitespace-only input such as "  " trims to empty and shows the empty-send icon.
            val sendPainter = painterResource(id = if (question.trim().isEmpty()) R.mipmap.ic_chat_empty_send else R.mipmap.ic_chat_send)
            Image(
                painter = sendPainter, contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .pureClick {
                        // This fires even for a blank question; only the icon reflects emptiness.
                        onSendClick()
                    }
            )
        }
    }
}
