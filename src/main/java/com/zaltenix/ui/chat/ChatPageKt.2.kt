package com.zaltenix.ui.chat

import android.content.Context
import account.DensityHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import theme.ColorPalette

/**
 * The popup offset is in pixels, so the 37dp shift is converted first; the negative y moves the
 * menu up.
 */
@Composable
fun SelfPopupMenu(
    vo: ChatVO,
    visible: Boolean,
    onSelect: (ChatVO) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early keeps the Popup out of composition entirely, so hiding the menu removes the
    // window rather than leaving an invisible one.
    if (!visible) return

    // Shown above the message, shifted up by 37dp
    Popup(alignment = Alignment.TopStart, offset = IntOffset(0, -DensityHelper.dpToPx(37.0f)), onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(91.dp)
                .background(ColorPalette.primaryDark, RoundedCornerShape(6.dp))
                .paddingHorizontal(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Copy is the only action, and it hands the whole message back so the caller decides
            // what text to copy.
            renderActionButton(R.mipmap.ic_chat_menu_copy, R.string.chat_menu_copy) {
                onSelect(vo)
            }
        }
    }
}


fun resetViewModelState(viewModel: ChatViewModel, sent: Boolean) {
    viewModel.setShowLoginPrompt(false)
}

fun enableViewModelState(viewModel: ChatViewModel) {
    viewModel.setLoadingHistory(true)
}

fun openMineChatSetting(context: Context, targetEmid: String) {
    MineChatSettingActivity.start(context, targetEmid)
}



@Composable
fun VoiceInputScreen(visible: Boolean = true, isCancelTip: Boolean = false) {
    if (!visible) return
    val palette = ColorPalette
    val containerBrush = if (isCancelTip) {
        // A two-stop gradient of the same colour acts as a solid fill, so both states pass a Brush
        // to the same background call.
        Brush.linearGradient(listOf(palette.warning, palette.warning))
    } else {
        palette.primaryGradient
    }
    // This colour is applied only to the tip text.
    val contentColor = if (isCancelTip) palette.warning else Color.White
    val tipRes = if (isCancelTip) R.string.chat_voice_input_cancel_send else R.string.chat_voice_input_slide_cancel

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
        ) {

        // Content is stacked from the bottom, over a scrim that fades from 40% alpha primary at
        // the top to opaque at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(palette.primary.copy(alpha = 0.4f),palette.primary)))
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(width = 222.dp, height = 60.dp)
                    .background(containerBrush, RoundedCornerShape(74.dp)),
                contentAlignment = Alignment.TopStart,
            ){
                // The composition loads asynchronously and is null until ready, so the animation
                // area stays empty for the first frames.
                val rawCompositionResult by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.audio_anim))

                // Recording animation loops endlessly
                LottieAnimation(rawCompositionResult, Modifier.fillMaxSize(), iterations = Int.MAX_VALUE)
            }
            spacerHeight(10.dp)

            Text(
                text = stringResource(tipRes),
                modifier = Modifier.fillMaxWidth(),
                color = contentColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            spacerHeight(30.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(145.dp),
                contentAlignment =  Alignment.Center,
            ){
                Image(
                    painter = painterResource(R.drawable.ic_voice_input_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                // Drawn after the background image so the microphone sits on top, centred in the
                // 145dp box.
                Image(
                    painter = painterResource(R.mipmap.ic_voice_input_microphone),
                    contentDescription = null,
                    modifier = Modifier.size(width = 209.dp, height = 34.dp)
                )
            }
        }
    }
}
