/*
 * Holds the state of a report form: a reason chosen from a list fetched on creation, a free-text
 * description and a set of picked images. The images list mirrors the paths in selectedMedia, plus
 * an "add" tile that opens the photo picker, and onImageClick and onMediaSelected keep the two in
 * step. submit needs a selected reason and a FragmentActivity context. It uploads the picked media
 * under a loading dialog, sends the report with mateCode and sets showSuccess. mateCode must be
 * set before submit, or an empty string is sent.
 */
package com.zaltenix.ui.chat.viewmodel

import android.content.Context
import account.ListUtils
import account.ToastUtils
import account.launchInViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.drake.net.utils.scopeDialog
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.MateCharacterVO
import com.zaltenix.json.ReportRequestVo
import com.zaltenix.json.UploadBean
import com.zaltenix.network.ApiClient
import com.zaltenix.ui.dialog.LoadingDialog
import com.zaltenix.utils.manager.PhotoPicker

class ReportViewModel : BaseViewModel() {
    companion object

    var showSuccess by mutableStateOf(false)

    /**
     * Filled by loadReasons, which appends the fetched items without clearing earlier ones.
     */
    val reasons = mutableStateListOf<MateCharacterVO>()
    /**
     * Display paths in selection order; "add" sits last while fewer than 9 images are picked.
     */
    val images = mutableStateListOf<String>()

    var description by mutableStateOf("")
    var selectedReason by mutableStateOf<MateCharacterVO?>(null)
    var mateCode: String? = null
    var mateName: String? = null
    /**
     * Handed to the picker as the current selection and replaced wholesale by each non-empty
     * result; submit uploads whatever it holds at that moment.
     */
    private var selectedMedia: ArrayList<LocalMedia> = arrayListOf()

    init {
        // Seeded so the grid starts with a single picker tile.
        images.add("add")
        loadReasons()
    }

    fun loadReasons() {
        launchInViewModel {
            val items = ApiClient.fetchDict(3)
            reasons.addAll(items)
        }
    }

    fun onImageClick(context: Context, path: String) {
        // Tapping a real image removes both the tile and the media whose availablePath matches it.
        // The "add" tile is then restored so picking is possible again.
        if (path != "add") {
            images.remove(path)
            selectedMedia.find { it?.availablePath == path }?.let { selectedMedia.remove(it) }
            if ("add" !in images) {
                images.add("add")
            }
        } else {
            // The callback's list becomes the new selection, so its result stands in for the whole
            // previous set.
            PhotoPicker.pickMultipleImages(context, selectedMedia) {
                onMediaSelected(it)
            }
        }
    }

    private fun onMediaSelected(data: ArrayList<LocalMedia>) {
        // An empty result leaves both images and selectedMedia unchanged.
        if (ListUtils.isNotEmpty(data)) {
            selectedMedia = data
            images.clear()
            data.forEach {
                images.add(it?.availablePath ?: "")
            }
            // keep the "add" tile while fewer than 9 images are selected
            if (data.size < 9) {
                images.add("add")
            }
        }
    }

    fun submit(context: Context) {
        if (selectedReason == null) {
            ToastUtils.show(R.string.report_dict_hint)
            return
        }

        // Any other context returns silently, so nothing is uploaded or sent.
        val activity = context as? FragmentActivity ?: return
        activity.scopeDialog(LoadingDialog(context, activity.getString(R.string.general_uploading))) {
            var downloadLinks: List<UploadBean>? = null
            // Images are uploaded before the report. With no media, reportImg is sent as an empty
            // string.
            if (ListUtils.isNotEmpty(selectedMedia)) {
                downloadLinks = ApiClient.uploadFiles(selectedMedia)
            }
            // reportImg is the uploaded urls joined by commas, e.g. "u1,u2".
            val request = ReportRequestVo(
                selectedReason?.code ?: "",
                mateCode ?: "",
                reportDesc = description,
                reportImg = downloadLinks?.joinToString(",") { d -> d.url } ?: ""
            )
            // An exception from the upload or this call skips the next line, so showSuccess stays
            // false.
            ApiClient.submitReport(request)
            showSuccess = true
        }
    }
}
