package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.availableScreenWidth
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.json.ChatVO
import theme.ColorPalette

@Composable
fun PartnerItem(
    chat: ChatVO,
    prev: Int,
    total: ChatVO,
    selectItem: (ChatVO) -> Unit,
    swipe4: (ChatVO) -> Unit,
    swipe3: (ChatVO) -> Unit,
    swipe2: (ChatVO) -> Unit,
    swipe: (ChatVO) -> Unit
) {
    // Width is capped at 85% of the screen after taking 16 off each side, e.g. a 400 screen gives
    // (400 - 32) * 0.85 = 312.8.
    val maxWidth = (availableScreenWidth() - 16 * 2) * 0.85
    Column(
        modifier = Modifier
            .sizeIn(maxWidth = maxWidth.dp)
            .graphicsLayer { applyOutmodedAlpha(chat, this) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        audioView(chat, prev, total  ) { invokeIfNoError(chat, swipe) }


        // Popup menu for the message, opened by a long press on the bubble
        var popupControl by remember { mutableStateOf(false) }
        PartnerPopupMenu(
            chat,
            popupControl,
            { popupControl = false },
            {
                // Every menu action clears popupControl before forwarding, so the menu closes
                // whichever action is chosen.
                popupControl = false
                // This action passes the bubble's own chat, while the others forward the value the
                // menu hands back.
                swipe3.invoke(chat)
            },
            {
                popupControl = false
                swipe2.invoke(it)
            },
            {
                popupControl = false
                selectItem.invoke(it)
            },
            {
                popupControl = false
                swipe4.invoke(it)
            }
        )

        Box(
            modifier = Modifier
                .wrapContentWidth()
                .sizeIn(minWidth = 50.dp)
                .background(
                    ColorPalette.accentGradient,
                    RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                )
                .paddingHorizontal(12.dp)
                .paddingVertical(10.dp)
                .pointerInput(Unit) {
                    // The key is Unit, so the detector is never restarted on recomposition; it
                    // only flips the remembered popupControl.
                    detectTapGestures(
                        onLongPress = {
                            popupControl = true
                        }
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // While an answer is pending, the loading animation replaces the text entirely.
            if (chat.isAnswering) {
                val loadingComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.chat_loading))
                // Int.MAX_VALUE iterations keep it looping until isAnswering turns false and this
                // branch leaves composition.
                LottieAnimation(
                    composition = loadingComposition,
                    modifier = Modifier.size(20.dp),
                    iterations = Int.MAX_VALUE,
                )
            } else {
                // Only errorType 1 swaps in the fixed no-answer string; any other value still
                // shows chat.content.
                val text = if (chat.errorType == 1) stringResource(R.string.chat_no_answer) else chat.content
                Text(
                    text = buildAnnotatedString(text),
                    color = ColorPalette.accent,
                    fontSize = 16.sp,
                    lineHeight = 1.6.em
                )
            }

        }
    }
}
