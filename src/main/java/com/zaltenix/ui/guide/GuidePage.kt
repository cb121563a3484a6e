/*
 * Renders three onboarding screens that share one layering: a full-screen cropped background, a
 * page-specific illustration, and BottomGuideView drawn last so it sits on top. Each page passes
 * its own message string, indicator image and the caller's continue callback into BottomGuideView,
 * whose button simply forwards that callback. The pages keep no state, so advancing between them
 * is left to whoever supplies onContinueClick.
 */
package com.zaltenix.ui.guide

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.spacerHeight
import theme.ColorPalette

/**
 * Takes resource ids rather than resolved values: message is resolved with stringResource and
 * dianRes with painterResource, so both must point to a string and a drawable respectively.
 */
@Composable
fun BottomGuideView(
    message: Int,
    dianRes: Int,
    onClick: () -> Unit,
) {
    // The Box fills the screen only so its single Column child can be pinned to the bottom edge
    // through align.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The per-child align(BottomCenter) overrides the Box's TopStart alignment, and the fixed
        // 271dp height is the area the fade covers.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(271.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            ColorPalette.primary.copy(alpha = 0f),
                            ColorPalette.primary.copy(alpha = 1f),
                            ColorPalette.primary.copy(alpha = 1f)
                        )
                    ),
                )
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ) {
            // The brush in the copied style paints the glyphs with the highlight gradient instead
            // of a flat text colour.
            Text(
                text = stringResource(message),
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
                lineHeight = 1.2.em,
                style = MaterialTheme.typography.titleLarge.copy(
                    brush = ColorPalette.highlightGradient,
                )
            )
            // With Arrangement.Bottom, these spacers (35 + 12 + 26 = 73dp in total) set the gaps,
            // and the last one keeps 26dp below the indicator.
            spacerHeight(35.dp)
            colorGradientBorderButton(
                modifier = Modifier.width(101.dp),
                text = stringResource(R.string.guide_btn_text),
                onClick = onClick,
            )
            spacerHeight(12.dp)
            // The indicator is decorative, so its null contentDescription keeps it out of
            // accessibility services.
            Image(
                painter = painterResource(id = dianRes),
                contentDescription = null,
                modifier = Modifier.size(30.dp, 6.dp),
            )
            spacerHeight(26.dp)
        }
    }
}

@Composable
fun GuidePage1(
    onContinueClick: () -> Unit,
) {
    // Children draw in order, so the cropped background goes under the illustration and the guide
    // overlay goes above both.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景
        Image(
            painter = painterResource(id = R.mipmap.bg_guide),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // 背景1
        Image(
            painter = painterResource(id = R.mipmap.bg_guide_1),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .paddingTop(32.dp),
        )
        // Placed last so its gradient and button render over the illustration.
        BottomGuideView(
            message = R.string.guide_message_1,
            dianRes = R.mipmap.ic_guide_dian_1,
            onClick = onContinueClick,
        )
    }
}

@Composable
fun GuidePage2(
    onContinueClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.mipmap.bg_guide),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The illustration insets differ from page 1: 24dp at the sides, 45dp at the top and 68dp
        // at the bottom.
        Image(
            painter = painterResource(id = R.mipmap.bg_guide_2),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .paddingHorizontal(24.dp)
                .paddingTop(45.dp)
                .paddingBottom(68.dp)
        )
        BottomGuideView(
            message = R.string.guide_message_2,
            dianRes = R.mipmap.ic_guide_dian_2,
            onClick = onContinueClick,
        )
    }
}

@Composable
fun GuidePage3(
    onContinueClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.mipmap.bg_guide),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The bottom inset here is 145dp, against 68dp on page 2, with 16dp at the sides.
        Image(
            painter = painterResource(id = R.mipmap.bg_guide_3),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .paddingHorizontal(16.dp)
                .paddingTop(45.dp)
                .paddingBottom(145.dp)
        )
        BottomGuideView(
            message = R.string.guide_message_3,
            dianRes = R.mipmap.ic_guide_dian_3,
            onClick = onContinueClick,
        )
    }
}
