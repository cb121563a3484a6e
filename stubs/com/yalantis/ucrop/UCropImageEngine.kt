// Stand-in for uCrop as PictureSelector ships it (io.github.lucksiege:ucrop); see UCrop.kt.
package com.yalantis.ucrop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** How uCrop loads pictures: the app hands it its own image loader. */
interface UCropImageEngine {
    fun loadImage(context: Context, url: String, imageView: ImageView)

    /** Loads [url] no larger than [maxWidth] x [maxHeight] and hands the bitmap, or null on failure, to [call]. */
    fun loadImage(context: Context, url: Uri, maxWidth: Int, maxHeight: Int, call: OnCallbackListener<Bitmap>)

    fun interface OnCallbackListener<T> {
        fun onCall(data: T?)
    }
}
