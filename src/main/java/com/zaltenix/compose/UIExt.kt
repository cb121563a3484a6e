/*
 * Builds a set of shared Compose widgets: gradient and solid-fill pill buttons, a spinning loading
 * icon and overlay, a length-capped text input, tab items with an indicator bar, a title bar,
 * spacers and screen-size helpers. The fixed-height "50" buttons add a height to the caller's
 * modifier and then delegate to the general button. tabItem composes spacerHeight and
 * zalteNixIndicator beneath its label. Colors and gradients default to the shared
 * ColorPalette.instance, and every clickable element here attaches its handler through pureClick.
 * The two size helpers read LocalConfiguration, so their results follow configuration changes on
 * recomposition.
 */
package com.zaltenix.compose

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zaltenix.R
import config.AppConfig
import theme.ColorPalette
import account.ListUtils

/**
 * Wraps colorGradientButton and puts a 60.dp height ahead of that function's own 44.dp height. In
 * a Compose modifier chain the first height fixes the constraints, so the button ends up 60.dp
 * tall.
 */
@Composable
fun colorGradient50Button(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = Color.White,
    cornerRadius: Int = 42,
    fontSize: TextUnit = 16.sp,
    brush: Brush = ColorPalette.instance.primaryGradient,
    icon: Int? = null,
    onClick: () -> Unit = {},
) {
    colorGradientButton(
        modifier = modifier.height(60.dp),
        text,
        color,
        cornerRadius,
        fontSize,
        brush,
        icon,
        onClick,
    )
}

/**
 * Draws a full-width pill filled with brush, holding an optional 24.dp icon, a 4.dp gap and the
 * label. cornerRadius is an Int converted to dp, so the default 42 gives 42.dp corners.
 */
@Composable
fun colorGradientButton(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = Color.White,
    cornerRadius: Int = 42,
    fontSize: TextUnit = 16.sp,
    brush: Brush = ColorPalette.instance.primaryGradient,
    icon: Int? = null,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, so any height it sets constrains the fillMaxWidth and
    // 44.dp height added after it.
    Column(
        modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                brush = brush,
                RoundedCornerShape(cornerRadius.dp),
            )
            .pureClick {
                onClick()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Row is only as wide as the icon plus the text, and the Column centers that whole
        // group horizontally.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            if (icon != null) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                )
                spacerWidth()
            }
            // The Row sizes the Text to its content, so textAlign only has an effect when the
            // label wraps onto several lines.
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

/**
 * Passes backgroundColor by position into colorGradientBorderButton's borderColor parameter. It
 * also adds a 50.dp height ahead of that function's 44.dp, so the result is 50.dp tall.
 */
@Composable
fun colorGradientBorder50Button(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = ColorPalette.instance.white,
    backgroundColor: Color = ColorPalette.instance.accentLight,
    fontSize: TextUnit = 16.sp,
    icon: Int? = null,
    onClick: () -> Unit = {},
) {
    colorGradientBorderButton(
        modifier = modifier.height(50.dp),
        text,
        color,
        backgroundColor,
        fontSize,
        icon,
        onClick,
    )
}

/**
 * Same layout as colorGradientButton, with these differences: it fills the rounded shape with the
 * solid borderColor instead of a brush, uses a fixed 42.dp corner radius and the titleMedium
 * style, and sets no textAlign.
 */
@Composable
fun colorGradientBorderButton(
    modifier: Modifier = Modifier,
    text: String = "",
    textColor: Color = ColorPalette.instance.white,
    borderColor: Color = ColorPalette.instance.accentLight,
    fontSize: TextUnit = 16.sp,
    icon: Int? = null,
    onClick: () -> Unit = {},
) {
    Column(
        modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                color = borderColor,
                RoundedCornerShape(42.dp),
            )
            .pureClick {
                onClick()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            if (icon != null) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                )
                spacerWidth()
            }
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * The rotation comes from an Animatable remembered across recompositions. LaunchedEffect is keyed
 * on the constant true, so it starts the animation once when the icon enters composition and
 * cancels it when the icon leaves.
 */
@Composable
fun loadingAnimIcon(@DrawableRes icon: Int = R.mipmap.ic_loading, size: Dp = 10.dp) {
    val zRotationAnimation = remember { Animatable(0f) }
    // Spins the icon endlessly, one full turn every 600 ms
    LaunchedEffect(true) {
        zRotationAnimation.animateTo(
            360f,
            infiniteRepeatable(tween(durationMillis = 600, easing = LinearEasing)),
        )
    }
    Image(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .graphicsLayer {
                // Reading the animated value inside the graphicsLayer block means each frame
                // updates only the layer's rotation, without recomposing the Image.
                rotationZ = zRotationAnimation.value
            },
    )
}

/**
 * When selected, shows the 52 by 10 dp indicator image. Otherwise an empty Spacer of the same size
 * keeps the surrounding layout from shifting between the two states.
 */
@Composable
fun zalteNixIndicator(selected: Boolean, @DrawableRes icon: Int = R.mipmap.ic_connect_indicator_select) {
    if (selected) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .height(10.dp)
                .width(52.dp)
        )
    } else {
        Spacer(modifier = Modifier.size(52.dp, 10.dp))
    }
}

/**
 * Caps the input at maxLength characters before reporting it: with maxLength 5, pasting "abcdefg"
 * calls onValueChange with "abcde". The field only shows the text the caller passes back, so the
 * caller must hold the state and feed it in again. maxLength must not be negative, because
 * substring(0, maxLength) throws in that case.
 */
@Composable
fun zalteNixInput(
    modifier: Modifier = Modifier,
    text: String,
    maxLength: Int,
    hint: String,
    hintColor: Color = ColorPalette.instance.hintColor,
    onValueChange: (String) -> Unit,
) {
    BasicTextField(
        value = text,
        onValueChange = {
            if (it.length > maxLength) {
                onValueChange(it.substring(0, maxLength))
            } else {
                onValueChange(it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        textStyle = TextStyle(
            color = ColorPalette.instance.surfaceLight,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        ),
        cursorBrush = SolidColor(Color.White),
        decorationBox = { innerTextField ->
            if (text.isEmpty()) {
                // The hint depends on the caller's text, not on what was typed. It stays visible
                // until the caller passes back a non-empty value.
                Text(
                    text = hint,
                    modifier = Modifier.fillMaxWidth(),
                    color = hintColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
            innerTextField()
        }
    )
}

/**
 * Shows a full-size overlay with a centered 100.dp translucent black card holding a spinning 44.dp
 * loading icon and the message. message is a string resource id resolved through stringResource.
 * When visible is false, nothing is composed.
 */
@Composable
fun zalteNixLoading(visible: Boolean = true, @StringRes message: Int) {
    if (!visible) {
        return
    }
    // Runs on every composition while visible and removes focus from whatever element currently
    // holds it.
    LocalFocusManager.current.clearFocus()
    // The Box fills the available size. Its TopStart content alignment is overridden by the card's
    // own align(Alignment.Center).
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .size(100.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.7f),
                    shape = RoundedCornerShape(18.dp)
                )
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                val animatable = remember { Animatable(0f) }
                LaunchedEffect(true) {
                    // Uses the same spin as loadingAnimIcon: 0 to 360 degrees in 600 ms with
                    // linear easing, restarting from 0 under infiniteRepeatable's default repeat
                    // mode. If the overlay leaves composition and comes back, the remembered
                    // Animatable starts again from 0.
                    animatable.animateTo(
                        360f,
                        infiniteRepeatable(
                            tween(
                                durationMillis = 600,
                                easing = LinearEasing
                            )
                        ),
                    )
                }
                Image(
                    painter = painterResource(R.mipmap.ic_loading),
                    contentDescription = null,
                    modifier = Modifier
                        .size(44.dp)
                        .graphicsLayer { rotationZ = animatable.value },
                )
                Text(
                    text = stringResource(id = message),
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
        )
    }
}

/**
 * Vertical gap of 10.dp unless another height is given.
 */
@Composable
fun spacerHeight(height: Dp = 10.dp) {
    Spacer(modifier = Modifier.height(height))
}

// Same spacer for the call form 12.dp.spacerHeight().
@Composable
fun Dp.spacerHeight() = spacerHeight(this)

/**
 * Horizontal gap of 4.dp unless another width is given. The buttons and titleBar use it between an
 * icon and its text.
 */
@Composable
fun spacerWidth(width: Dp = 4.dp) {
    Spacer(modifier = Modifier.width(width))
}

// Same spacer for the call form 8.dp.spacerWidth().
@Composable
fun Dp.spacerWidth() = spacerWidth(this)

/**
 * Both font sizes default to 18.sp. Unless the caller passes different sizes, only the white
 * versus grey color marks the selected tab.
 */
@Composable
fun tabItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    selectedFontSize: TextUnit = 18.sp,
    unselectedFontSize: TextUnit = 18.sp,
    text: String = "",
    onTabClick: () -> Unit,
) {
    // The caller's modifier is appended after the fixed 50.dp height and the click handler, so a
    // height inside it cannot override the 50.dp.
    Column(
        Modifier
            .height(50.dp)
            .pureClick {
                onTabClick()
            }
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            color = if (selected) ColorPalette.instance.white else ColorPalette.instance.grey,
            fontSize = if (selected) selectedFontSize else unselectedFontSize,
            style = MaterialTheme.typography.titleLarge
        )
        // A 4.dp gap comes before the indicator. The indicator reserves its 10.dp height in both
        // states, so labels line up across selected and unselected tabs.
        spacerHeight(4.dp)
        zalteNixIndicator(selected)
    }
}

/**
 * Lays out a back icon on the left, a single-line title, and an optional right action made of
 * rightIcon plus rightText. leftIcon falls back to R.mipmap.ic_arrow_left. rightIcon appears only
 * together with a right text that passes the emptiness check. The end padding drops from 20.dp to
 * 10.dp when that check fails.
 */
@Composable
fun titleBar(
    title: String = "",
    @DrawableRes leftIcon: Int? = null,
    rightText: String? = "",
    @DrawableRes rightIcon: Int? = null,
    rightTextStyle: TextStyle = TextStyle(color = ColorPalette.instance.highlight, fontSize = 16.sp),
    onBack: (() -> Unit)? = null,
    onRightTextClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .paddingStart(20.dp)
            .paddingEnd(if (ListUtils.isNotEmptyText(rightText)) 20.dp else 10.dp)
            .fillMaxWidth()
            .height(AppConfig.ModelSource.titleBarHeight()),
        contentAlignment = Alignment.TopStart
    ) {
        // LocalContext can only be read during composition, so the context is captured here for
        // use inside the click lambda.
        val context = LocalContext.current
        Image(
            painter = painterResource(leftIcon ?: R.mipmap.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .pureClick {
                    // Without a handler the back arrow closes the hosting activity
                    if (onBack == null) {
                        (context as? Activity)?.finish()
                    } else {
                        onBack()
                    }
                }
                .size(28.dp)
                .align(Alignment.CenterStart)
        )
        // The 60.dp start and 70.dp end paddings keep the title clear of the back icon and the
        // right action. A long title is cut to one line with an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .paddingStart(60.dp)
                .paddingEnd(70.dp),
            color = ColorPalette.instance.white,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge
        )
        // This Row is 48.dp tall and pinned to the end. The inner clickable Row fills that height,
        // so the touch area covers all 48.dp.
        Row(
            modifier = Modifier
                .height(48.dp)
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With the default empty rightText, the right-hand action and its click handler are not
            // composed.
            if (ListUtils.isNotEmptyText(rightText)) {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .pureClick { onRightTextClick?.invoke() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (rightIcon != null) {
                        Image(
                            painter = painterResource(id = rightIcon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                        )
                        spacerWidth(4.dp)
                    }
                    // rightText is a nullable String, so the elvis operator gives Text a non-null
                    // value.
                    Text(text = rightText ?: "", style = rightTextStyle)
                }
            }
        }
    }
}

/**
 * Returns the configuration's screen width in dp minus the left and right safeDrawing insets. For
 * example, 411 minus insets of 0 and 24 gives 387.dp.
 */
@Composable
fun availableScreenWidth(): Dp {
    val density = LocalDensity.current
    val windowSize = rememberWindowSize()
    val systemBarsPadding = WindowInsets.safeDrawing.asPaddingValues()
    // A fixed Ltr direction makes calculateLeftPadding and calculateRightPadding return the
    // physical left and right insets. Since both are subtracted, the total is the same in either
    // layout direction.
    val layoutDirection = LayoutDirection.Ltr
    return (windowSize.width.dp - systemBarsPadding.calculateLeftPadding(layoutDirection) -
            systemBarsPadding.calculateRightPadding(layoutDirection))
}

/**
 * Nothing is stored with remember here. The function reads LocalConfiguration, so callers
 * recompose with new values after a configuration change. The Size holds dp counts rather than
 * pixels, which is why availableScreenWidth converts the width with .dp.
 */
@Composable
fun rememberWindowSize(): Size {
    val configuration = LocalConfiguration.current
    return Size(configuration.screenWidthDp.toFloat(), configuration.screenHeightDp.toFloat())
}
