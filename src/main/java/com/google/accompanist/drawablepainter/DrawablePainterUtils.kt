/*
 * Helpers that lazily create one main-looper Handler and turn a Drawable's intrinsic dimensions
 * into a Compose Size.
 */
package com.google.accompanist.drawablepainter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size
import kotlin.LazyThreadSafetyMode

private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

private val Drawable.intrinsicSize: Size
    get() = when {
        // If either dimension is negative, such as -1, the result is Size.Unspecified instead of a
        // negative size.
        intrinsicWidth >= 0 && intrinsicHeight >= 0 ->
            Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        else -> Size.Unspecified
    }

private fun obtainMainHandler(): Handler = mainHandlerLazy.value
