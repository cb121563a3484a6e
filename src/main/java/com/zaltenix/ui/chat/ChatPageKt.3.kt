package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult
import com.zaltenix.R
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.ChatVO
import theme.ColorPalette
import theme.CornerShapes

/**
 * Shows the restart date above a centred label flanked by two divider lines, and fades the whole
 * block when the notice is outmoded.
 */
@Composable
fun MateRestartItem(
    vo: ChatVO,
) {
    // The alpha is set on the graphics layer, so the date, lines and label all fade together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Outmoded restart notices are faded out
            .graphicsLayer { alpha = if (vo.outmoded.value) 0.3f else 1.0f },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = vo.restartDate, color = ColorPalette.instance.surfaceLight, fontSize = 12.sp
        )
        spacerHeight(6.dp)
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            // This spacer and the one after the label have equal weight, so they split the
            // leftover width evenly and keep the label centred.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ColorPalette.instance.surfaceLight)
            )
            // The background comes before the padding, so the warning pill also covers the padded
            // area.
            Text(
                text = stringResource(R.string.chat_mate_restart_success),
                modifier = Modifier
                    .background(ColorPalette.instance.warning, CornerShapes.medium)
                    .paddingHorizontal(6.dp)
                    .paddingHorizontal(2.dp),
                color = ColorPalette.instance.white,
                fontSize = 12.sp
            )
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ColorPalette.instance.surfaceLight)
            )
        }
    }
}

@Composable
fun BriefItem(
    vo: ChatVO
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tinted rounded box is drawn before the padding and spans the full width, so the text
        // sits inset inside it.
        Text(
            text = vo.content,
            modifier = Modifier.fillMaxWidth().background(
                color = ColorPalette.instance.primary.copy(alpha = 0.7f),
                shape = RoundedCornerShape(10.dp)
            ).paddingHorizontal(14.dp).paddingVertical(10.dp),
            color = ColorPalette.instance.surfaceLight,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun HintItem(
    vo: ChatVO
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Limited to one line, so a long hint ends in an ellipsis instead of wrapping.
        Text(
            text = stringResource(vo.contentRes),
            modifier = Modifier
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.3f),
                            Color.White.copy(alpha = 0.4f)
                        )
                    ), shape = RoundedCornerShape(30.dp)
                )
                .paddingHorizontal(15.dp)
                .paddingVertical(2.dp),
            color = ColorPalette.instance.textHint,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This is null while the composition is still loading or if loading failed.
 */
val LottieCompositionResult.unwrap: LottieComposition?
    get() = value
