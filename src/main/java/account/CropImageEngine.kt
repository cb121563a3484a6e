/*
 * Lets uCrop load its images with Coil. A URL string goes straight into an ImageView, while a Uri
 * is decoded to a Bitmap no larger than the given bounds and handed back through uCrop's callback.
 */
package account

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.size.Precision
import com.yalantis.ucrop.UCropImageEngine

/** uCrop's image loading through the app's Coil loader. */
class CropImageEngine : UCropImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Coil takes the target size from the ImageView itself.
        imageView.load(url)
    }

    override fun loadImage(
        context: Context,
        url: Uri,
        maxWidth: Int,
        maxHeight: Int,
        call: UCropImageEngine.OnCallbackListener<Bitmap>
    ) {
        // allowHardware(false) yields a software bitmap, so uCrop can read its pixels; a failed
        // load reports null.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(maxWidth, maxHeight)
            // At most that size: a smaller picture is not enlarged.
            .precision(Precision.INEXACT)
            .allowHardware(false)
            .target(onSuccess = { call.onCall(it.toBitmap()) }, onError = { call.onCall(null) })
            .build()
        context.imageLoader.enqueue(request)
    }
}
