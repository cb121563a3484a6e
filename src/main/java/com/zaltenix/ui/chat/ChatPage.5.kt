package com.zaltenix.ui.chat

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.pureClick
import com.zaltenix.json.ChatVO
import theme.ColorPalette
import kotlin.math.abs

@Composable
fun ChatVoiceInput(
    onDragChange: (Boolean) -> Unit, onPress: () -> Unit, onRelease: () -> Unit
) {
    // Sums every vertical delta of the current drag. Only onDragStopped resets it, so each new
    // drag starts from zero.
    var dragDistance by remember { mutableFloatStateOf(0f) }
    // Drag deltas arrive in pixels, so the threshold is converted too. At density 2.0 this is 310
    // px.
    val dragCancelDistance = with(LocalDensity.current) { 155.dp.toPx() }
    // Reports whether the accumulated vertical drag has moved past the threshold
    val dragState = rememberDraggableState { delta ->
        dragDistance += delta
        // Runs on every delta, so the callback repeats the same value rather than firing only when
        // it changes. The distance is truncated first, so 310.9 px still counts as within a 310 px
        // threshold.
        onDragChange(!(abs(dragDistance).toInt() <= dragCancelDistance))
    }
    Box(modifier = Modifier.fillMaxWidth().height(44.dp)
        .paddingEnd(12.dp)
        .background(
            color = ColorPalette.instance.grey.copy(alpha = 0.4f), shape = RoundedCornerShape(12.dp)
        )
        .paddingHorizontal(15.dp)
        .pointerInput(Unit) {
            // When the drag handler consumes the pointer, awaitRelease throws instead of
            // returning. In that case onRelease comes from onDragStopped.
            detectTapGestures(onPress = {
                onPress()
                awaitRelease()
                onRelease()
            }, onTap = {})
        }.draggable(
            state = dragState,
            orientation = Orientation.Vertical,
            onDragStarted = { offset ->
                Log.d("ChatPage", "DraggableGestureScreen start offset: $offset")
            },
            onDragStopped = { velocity ->
                dragDistance = 0f
                Log.d("ChatPage", "DraggableGestureScreen end dragDistance: $velocity")
                onRelease()
            }), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.chat_press_speak),
            color = ColorPalette.instance.white,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun AudioView(
    vo: ChatVO, playState: Int, playingVo: ChatVO?, onClick: () -> Unit
) {
    // Draws nothing at all while the answer is still in progress.
    if (vo.isAnswering()) {
        return
    }
    Row(
        modifier = Modifier.size(40.dp, 26.dp)
            .background(
                ColorPalette.instance.primaryGradient,
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp)
            )
            .paddingHorizontal(8.dp)
            .pureClick {
                onClick()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the message whose id matches playingVo reflects playState. A null playingVo leaves
        // every bubble on the static play icon.
        if (playingVo?.id == vo.id) {
            // 1 shows the play icon and 2 shows the looping animation. Any other value shows the
            // loading icon.
            when (playState) {
                1 -> Image(
                    modifier = Modifier.size(12.dp),
                    contentDescription = null,
                    painter = painterResource(R.mipmap.ic_chat_audio_play)
                )

                2 -> {
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.chat_audio_playing)
                    )
                    // Int.MAX_VALUE iterations keep the animation looping until playState changes.
                    LottieAnimation(
                        composition,
                        modifier = Modifier.size(22.dp),
                        iterations = Int.MAX_VALUE
                    )
                }

                else -> loadingAnimIcon(
                    R.mipmap.ic_chat_audio_loading, 18.dp
                )
            }
        } else {
            Image(
                modifier = Modifier.size(12.dp),
                contentDescription = null,
                painter = painterResource(R.mipmap.ic_chat_audio_play)
            )

        }
    }
}
