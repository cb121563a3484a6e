// Stand-in for uCrop as PictureSelector ships it (io.github.lucksiege:ucrop); see UCrop.kt.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

/**
 * Crops the input picture to the largest centred frame of the asked aspect ratio (the whole picture when none
 * is asked), writes it as JPEG to the output, and returns the output as uCrop does.
 */
class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI, Uri::class.java)
        val output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI, Uri::class.java)
        val engine = UCrop.imageEngine
        if (input == null || output == null || engine == null) {
            return fail(IllegalArgumentException("uCrop needs an input, an output and an image engine"))
        }
        engine.loadImage(this, input, MAX_SIZE, MAX_SIZE) { bitmap ->
            if (bitmap == null) fail(IllegalStateException("cannot read $input")) else crop(bitmap, output)
        }
    }

    private fun crop(source: Bitmap, output: Uri) {
        val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        var width = source.width
        var height = source.height
        if (ratioX > 0f && ratioY > 0f) {
            // Unlike uCrop, where the user moves and scales the frame, the frame here is always
            // the centred largest one: a 2048x1536 bitmap at 1:1 has 2048*1 > 1536*1, so width
            // becomes 1536 and offsetX is (2048-1536)/2 = 256.
            if (width * ratioY > height * ratioX) width = (height * ratioX / ratioY).toInt() else height = (width * ratioY / ratioX).toInt()
        }
        val offsetX = (source.width - width) / 2
        val offsetY = (source.height - height) / 2
        val cropped = Bitmap.createBitmap(source, offsetX, offsetY, width, height)
        try {
            contentResolver.openOutputStream(output).use { out ->
                cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out!!)
            }
        } catch (e: Exception) {
            return fail(e)
        }
        setResult(RESULT_OK, Intent()
            .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
            .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, width.toFloat() / height)
            .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
            .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height)
            .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, offsetX)
            .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, offsetY))
        finish()
    }

    private fun fail(error: Throwable) {
        setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, error))
        finish()
    }

    private companion object {
        const val MAX_SIZE = 2048
    }
}
