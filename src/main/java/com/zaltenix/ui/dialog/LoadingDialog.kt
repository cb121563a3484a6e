/*
 * Shows a modal bubble with a message and a spinning image: the layout and text are set once at
 * construction, the rotation starts each time the dialog starts and is cleared when it stops, so
 * every reshow spins again.
 */
package com.zaltenix.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.zaltenix.R

/**
 * The bubble that network calls show over an activity while they run: a spinning ring and a message.
 */
class LoadingDialog @JvmOverloads constructor(
    context: Context,
    message: String = context.getString(R.string.general_loading)
) : Dialog(context, R.style.BubbleDialog) {

    init {
        setContentView(R.layout.layout_bubble_dialog)
        findViewById<TextView>(R.id.tv_title)?.text = message
        // Outside taps never dismiss it.
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // Pivots at the image centre; one linear full turn per second, repeated without end.
        val spin = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        spin.duration = 1000
        spin.repeatCount = Animation.INFINITE
        spin.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.iv_loading)?.startAnimation(spin)
    }

    override fun onStop() {
        // Stops the endless rotation while hidden.
        findViewById<ImageView>(R.id.iv_loading)?.clearAnimation()
        super.onStop()
    }
}
