package com.zaltenix.utils.manager

import account.UCropConfigurator
import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop

/**
 * Picks pictures from the gallery with PictureSelector. [context] must be an Activity; the picked media go to
 * onResult, and a closed gallery calls nothing.
 */
object PhotoPicker {

    private const val MAX_IMAGES = 9

    /** One picture for a mate, cropped to a 3:4 portrait. */
    fun pickPortraitImage(context: Context, onResult: (ArrayList<LocalMedia>) -> Unit) =
        pickCropped(context, 3f, 4f, onResult)

    /** One picture for an avatar, cropped square. */
    fun pickCroppedImage(context: Context, onResult: (ArrayList<LocalMedia>) -> Unit) =
        pickCropped(context, 1f, 1f, onResult)

    /** Up to nine pictures; [selected] shows as already picked, and the result is the whole new selection. */
    fun pickMultipleImages(context: Context, selected: ArrayList<LocalMedia>, onResult: (ArrayList<LocalMedia>) -> Unit) {
        gallery(context)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(MAX_IMAGES)
            .setSelectedData(selected)
            .forResult(resultOf(onResult))
    }

    private fun pickCropped(context: Context, x: Float, y: Float, onResult: (ArrayList<LocalMedia>) -> Unit) {
        gallery(context)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCropEngine(UCropConfigurator(UCrop.Options().apply { withAspectRatio(x, y) }))
            .forResult(resultOf(onResult))
    }

    private fun gallery(context: Context): PictureSelectionModel =
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(CoilEngine)

    private fun resultOf(onResult: (ArrayList<LocalMedia>) -> Unit) = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) = onResult(result)
        override fun onCancel() {}
    }

    /** The gallery's thumbnails and previews through the app's Coil loader. */
    private object CoilEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            imageView.load(url) { size(maxWidth, maxHeight) }
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        // Coil loads on demand and has no global pause; a scrolling gallery keeps loading.
        override fun pauseRequests(context: Context) {}
        override fun resumeRequests(context: Context) {}
    }
}
