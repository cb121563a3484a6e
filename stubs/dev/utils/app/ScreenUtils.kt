package dev.utils.app

import android.content.res.Resources

/**
 * Stand-in for DevUtils' ScreenUtils: the member the app calls.
 */
object ScreenUtils {

    /** The screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
