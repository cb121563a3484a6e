/*
 * A Compose view model for a two-stage image creation flow: stage 0 requires a selected model, and
 * any other stage requires an uploaded picture. loadModels fetches the model list once, and
 * filterModels derives filteredModels and the default selection from sexFilter. Picked photos are
 * uploaded and the returned URL is stored in imagePath, which startCrop sends to UCrop for a
 * square crop. generateImage fetches a result only for a task flagged as creating, animates
 * progress, then replaces task and imagePath before navigating. The listener from buildImageLoader
 * saves a square copy of each loaded image into avatarPath, which ifAvatarSelected checks before
 * running its callback.
 */
package com.zaltenix.ui.create.viewmodel

import account.BitmapSaver
import account.CropImageEngine
import account.ListUtils
import account.ToastUtils
import account.launchInViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.drake.net.utils.scopeDialog
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.R
import com.zaltenix.base.BaseApplication
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizImageTaskVo
import com.zaltenix.json.ModelBean
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.dialog.LoadingDialog
import com.zaltenix.utils.manager.PhotoPicker
import com.yalantis.ucrop.UCrop
import files.FileUtils
import imaging.BitmapCropper
import java.io.File
import kotlinx.coroutines.delay

class CreatePartnerImageViewModel(val repository: CreateRepository) : BaseViewModel() {
    /**
     * Holds the full unfiltered list; loadModels fetches only while this is empty.
     */
    var models = listOf<ModelBean>()
    val filteredModels = mutableStateListOf<ModelBean>()
    var selectedModel by mutableStateOf<ModelBean?>(null)
    /**
     * Only 0 counts as the first stage; any other value takes the upload branch in onNextClick.
     */
    var stage by mutableIntStateOf(0)
    var imagePath by mutableStateOf("")
    var avatarPath by mutableStateOf("")
    /**
     * Starts with four empty URL slots, the same shape onNextClick resets it to.
     */
    var task by mutableStateOf(BizImageTaskVo(imageUrlList = mutableListOf("", "", "", "")))
    var progress by mutableIntStateOf(0)
    /**
     * Compared against each model's modelSex in filterModels; loadModels falls back to 2 when
     * given null.
     */
    var sexFilter by mutableIntStateOf(2)

    fun onNextClick(context: Context, navigate: (String) -> Unit) {
        // The task is replaced before validation, so any earlier result is discarded even when the
        // click is then rejected.
        task = BizImageTaskVo(imageUrlList = mutableListOf("", "", "", ""))
        if (isFirstStage()) {
            if (selectedModel == null) {
                ToastUtils.show(context.getString(R.string.create_toast_select_model))
                return
            }
            navigate("createCreating/${selectedModel?.id}")
        } else {
            if (imagePath.isEmpty()) {
                ToastUtils.show(context.getString(R.string.create_toast_please_upload_pictures))
                return
            }
            // Encoding keeps characters such as ? or & in the path from breaking the route's query
            // string.
            navigate("generateImagePreview?image=${Uri.encode(imagePath)}&index=1")
        }
    }

    fun ifAvatarSelected(callBack: () -> Unit) {
        if (avatarPath.isEmpty()) {
            ToastUtils.show(R.string.create_crop_avatar)
            return
        }
        callBack()
    }

    fun isFirstStage() = stage == 0

    fun pickImages(context: Context) {
        PhotoPicker.pickPortraitImage(context) { medias ->
            uploadPickedMedia(context, this, medias)
        }
    }

    fun startCrop(context: Context, launcher: ActivityResultLauncher<Intent>) {
        // A context that is not an Activity returns silently without launching the cropper.
        val activity = (context as? Activity) ?: return
        val path = imagePath
        // A timestamp in the name gives each crop its own cache file, keeping the source
        // extension.
        val cropName = "ZalteNixCropImage" + System.currentTimeMillis() + ".${FileUtils.getFileExtension(path)}"
        val destinationURI = Uri.fromFile(File(activity.cacheDir, cropName))
        val sourceUri = Uri.parse(path)
        val options = UCrop.Options().apply {
            setCompressionQuality(80)
            setStatusBarColor(activity.getColor(android.R.color.black))
            setToolbarColor(activity.getColor(android.R.color.black))
            setToolbarWidgetColor(activity.getColor(android.R.color.white))
            setRootViewBackgroundColor(activity.getColor(android.R.color.black))
        }
        launcher.launch(UCrop.of(sourceUri, destinationURI).apply {
            withAspectRatio(1f, 1f)
            withOptions(options)
            setImageEngine(CropImageEngine())
        }.getIntent(context))
    }

    fun buildImageLoader(context: Context): ImageLoader {
        return Coil.imageLoader(context).newBuilder().apply {
            eventListener(object : EventListener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    super.onSuccess(request, result)
                    try {
                        val source = result.drawable.toBitmap()
                        // Square crop from the top-left corner, sized by the image width
                        val bitmap = BitmapCropper.crop(source, 0, 0, source.width, source.width)
                        // If saving returns null, the previous avatarPath is kept; any exception,
                        // including a null bitmap hitting !!, is printed and leaves avatarPath
                        // unchanged.
                        avatarPath = BitmapSaver.saveBitmap(BaseApplication.appContext, bitmap!!, "clipAvatar.png") ?: avatarPath
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }.build()
    }

    fun filterModels() {
        filteredModels.clear()
        filteredModels.addAll(models.filter {
            it.modelSex == sexFilter
        })
        // The selection resets to the first match, or null when nothing matches, which makes the
        // first-stage check in onNextClick reject the click.
        selectedModel = filteredModels.firstOrNull()
    }

    fun generateImage(modelId: String, navigate: () -> Unit) {
        // Only a task marked as creating is requested; the flag is cleared once the result arrives,
        // so a finished task is not fetched again.
        if (!task.isCreating) return
        launchInViewModel {
            try {
                val result = repository.generateImage(modelId, "")
                // Animate the progress up to 100 before showing the result
                for (i in 0..100) {
                    delay(10L)
                    progress = i
                }
                result.isCreating = false
                task = result
                // If the returned list is empty, first() throws and the catch below logs it and
                // rethrows it to the scope, which shows the error; navigate is never called.
                imagePath = result.imageUrlList.first()
                navigate()
                // Progress stays at 100 for one second after navigating, then returns to 0 for the
                // next run.
                delay(1000L)
                progress = 0
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }
    }

    fun loadModels(sexFilter: Int?) {
        // sexFilter is updated only on this first load; once models is filled, later calls change
        // nothing.
        if (!ListUtils.isNotEmpty(models)) {
            this@CreatePartnerImageViewModel.sexFilter = sexFilter ?: 2
            launchInViewModel {
                // Cleared before the request, so the list shows nothing while loading.
                filteredModels.clear()
                models = repository.getImageList(null)
                filterModels()
            }
        }
    }

    private fun uploadPickedMedia(context: Context, model: CreatePartnerImageViewModel, medias: java.util.ArrayList<LocalMedia>) {
        if (ListUtils.isNotEmpty(medias)) {
            // Only the first picked item's cutPath is uploaded, with an empty string when it has
            // none.
            val cutPath = medias.firstOrNull()?.cutPath ?: ""
            // A context that is not a FragmentActivity throws a ClassCastException here; the cast
            // lets scopeDialog be called.
            context as FragmentActivity
            context.scopeDialog(LoadingDialog(context, context.getString(R.string.general_uploading))) {
                val result = ApiClient.uploadFile(cutPath)
                // imagePath changes only after a successful upload; a failed upload leaves the old
                // value.
                model.imagePath = result.url
            }
        }
    }
}
