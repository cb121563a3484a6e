// Stand-in for uCrop as PictureSelector ships it (io.github.lucksiege:ucrop), written for this project: no
// registry these machines reach serves it. It offers only the members the app calls. Its UCropActivity crops
// without a crop screen: the largest centred frame of the asked aspect ratio, so the options' colours have
// nothing to colour.
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class UCrop private constructor(source: Uri, destination: Uri) {

    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withAspectRatio(x: Float, y: Float): UCrop = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.extras) }

    /** The loader the crop uses to read the picture. */
    fun setImageEngine(engine: UCropImageEngine) {
        imageEngine = engine
    }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(extras)

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(getIntent(context), requestCode)
    }

    class Options {
        internal val extras = Bundle()

        fun setCompressionQuality(quality: Int) = extras.putInt(EXTRA_COMPRESSION_QUALITY, quality)
        fun setStatusBarColor(color: Int) = extras.putInt("$PREFIX.StatusBarColor", color)
        fun setToolbarColor(color: Int) = extras.putInt("$PREFIX.ToolbarColor", color)
        fun setToolbarWidgetColor(color: Int) = extras.putInt("$PREFIX.UcropToolbarWidgetColor", color)
        fun setRootViewBackgroundColor(color: Int) = extras.putInt("$PREFIX.UcropRootViewBackgroundColor", color)
        fun setActiveControlsWidgetColor(color: Int) = extras.putInt("$PREFIX.UcropColorControlsWidgetActive", color)

        fun withAspectRatio(x: Float, y: Float) {
            extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
            extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
        }
    }

    companion object {
        private const val PREFIX = "com.yalantis.ucrop"
        const val EXTRA_INPUT_URI = "$PREFIX.InputUri"
        const val EXTRA_OUTPUT_URI = "$PREFIX.OutputUri"
        const val EXTRA_OUTPUT_CROP_ASPECT_RATIO = "$PREFIX.CropAspectRatio"
        const val EXTRA_OUTPUT_IMAGE_WIDTH = "$PREFIX.ImageWidth"
        const val EXTRA_OUTPUT_IMAGE_HEIGHT = "$PREFIX.ImageHeight"
        const val EXTRA_OUTPUT_OFFSET_X = "$PREFIX.OffsetX"
        const val EXTRA_OUTPUT_OFFSET_Y = "$PREFIX.OffsetY"
        const val EXTRA_ERROR = "$PREFIX.Error"
        const val EXTRA_ASPECT_RATIO_X = "$PREFIX.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "$PREFIX.AspectRatioY"
        const val EXTRA_COMPRESSION_QUALITY = "$PREFIX.CompressionQuality"
        const val RESULT_ERROR = 96

        internal var imageEngine: UCropImageEngine? = null

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /** [dataSource] lists a multi-pick's paths, which the real library crops in turn; one is cropped here. */
        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>): UCrop = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI, Uri::class.java)
    }
}
