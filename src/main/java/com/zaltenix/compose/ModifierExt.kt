/*
 * Adds Modifier helpers: a dashed rounded border drawn over the content, padding setters that
 * clamp negative Dp to zero, and a click handler with no ripple or other indication. Each helper
 * appends to the receiver chain, so its place in the chain decides what it wraps and measures.
 */
package com.zaltenix.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.dashedRoundBorder(
    color: Color = Color.Black,
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 5.dp,
    gapLength: Dp = 5.dp,
    cornerRadius: Dp = 8.dp
): Modifier = this.then(
    Modifier.drawWithContent {
        // Draws the content first, so the border is painted on top of it.
        drawContent()

        // The interval array alternates on and off lengths in pixels with phase 0, so the defaults
        // give a 5dp dash followed by a 5dp gap.
        val stroke = Stroke(
            width = strokeWidth.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                0f
            )
        )
        // With no size or offset, the rectangle covers the whole draw area, and since the stroke
        // is centred on the edge, half its width falls outside the bounds.
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(cornerRadius.toPx()),
            style = stroke
        )
    }
)


fun Modifier.paddingBottom(bottom: Dp = 0.dp): Modifier {
    // Compose padding rejects negative Dp, so negatives are clamped; for example, -4.dp becomes
    // 0.dp, while 6.dp passes through unchanged.
    return this.padding(bottom = if (bottom < 0.dp) 0.dp else bottom)
}

fun Modifier.paddingEnd(end: Dp): Modifier {
    return this.padding(end = if (end < 0.dp) 0.dp else end)
}

fun Modifier.paddingHorizontal(horizontal: Dp): Modifier {
    // Start and end get the same clamped value, and both follow layout direction, so right-to-left
    // layouts are mirrored.
    return this.padding(
        start = if (horizontal < 0.dp) 0.dp else horizontal,
        end = if (horizontal < 0.dp) 0.dp else horizontal
    )
}

fun Modifier.paddingStart(start: Dp = 0.dp): Modifier {
    return this.padding(start = if (start < 0.dp) 0.dp else start)
}

fun Modifier.paddingTop(top: Dp): Modifier {
    return this.padding(top = if (top < 0.dp) 0.dp else top)
}

fun Modifier.paddingVertical(vertical: Dp): Modifier {
    return this.padding(
        top = if (vertical < 0.dp) 0.dp else vertical,
        bottom = if (vertical < 0.dp) 0.dp else vertical
    )
}

/**
 * composed gives each use site its own remembered interaction source, and indication = null drops
 * the ripple while the element still handles clicks.
 */
fun Modifier.pureClick(onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick,
    )
}
