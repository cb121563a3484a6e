/*
 * Holds the splash screen UI as two composable lambda values instead of functions. contentLambda
 * wraps splashLogoLambda in AppScaffold, and SplashActivity passes contentLambda to setContent.
 * The logo view fills the screen with the palette's primary color and shows an 80 by 78 dp image.
 */
package com.zaltenix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import theme.AppScaffold
import theme.ColorPalette

object SplashComposables {
    val splashLogoLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.primary),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Alignment.Center) overrides the Box's TopStart content alignment for this
            // child, so the image sits at the center rather than the corner.
            Image(
                painter = painterResource(R.mipmap.ic_splash_logo),
                contentDescription = null,
                modifier = Modifier
                    .paddingBottom(150.dp)
                    .size(80.dp,78.dp)
                    .align(Alignment.Center)
            )
        }
    }

    val contentLambda: @Composable () -> Unit = {
        AppScaffold(content = splashLogoLambda)
    }
}
