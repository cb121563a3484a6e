/*
 * Holds the state of a screen that creates a new mate or edits an existing one, and turns that
 * state into a single create request. The form fields are Compose state. They are filled by
 * loadMate from an existing mate, by generatePersona, or by user edits, and navController opens
 * the screens for partner info and voice. onCreateClick checks the required fields before it opens
 * the confirm route. createMate uploads a local avatar, sends the request, opens the chat and
 * finishes the activity. A player listener is added in init and removed in onCleared, so
 * voiceStatus follows prologue playback.
 */
package com.zaltenix.ui.create.viewmodel

import account.ListUtils
import account.ToastUtils
import account.launchInViewModel
import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.drake.net.utils.scopeDialog
import com.google.gson.Gson
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizImageTaskVo
import com.zaltenix.json.BizMate
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.LabelBean
import com.zaltenix.json.ModelBean
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.json.TimbreBean
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.chat.ChatActivity
import com.zaltenix.utils.manager.MediaPlayerManager

class CreateViewModel(
    val repository: CreateRepository,
) : BaseViewModel() {

    companion object

    /**
     * Stays null until the screen sets it, and every navigate call here does nothing while it is
     * null.
     */
    var navController: NavController? = null
    /**
     * A non-null value means the screen is editing an existing mate. It supplies mateCode to the
     * request, picks the update or create toast, and drives label preselection in
     * loadLabelOptions.
     */
    var currentMate: BizMate? = null

    var published by mutableStateOf(false)
    var showLabelDialog by mutableStateOf(false)
    var pendingText by mutableStateOf("")

    var labelOptions = mutableStateListOf<LabelBean>()

    var selectedLabel by mutableStateOf<LabelBean?>(null)

    var mainImage by mutableStateOf("")
      var avatar by mutableStateOf("")
    var imageTask by mutableStateOf<BizImageTaskVo?>(null)


    /**
     * Puts the main image first and then the task's URLs, skipping any that equal it. For example,
     * mainImage "b" with URLs [a, b, c] gives [b, a, c]. The list always starts with mainImage,
     * even when that is "".
     */
    fun buildImageList(): List<String> {
        val result = mutableListOf<String>()
        result.add(mainImage)
        imageTask?.imageUrlList?.let { urls ->
            for (url in urls) {
                if (url != mainImage) result.add(url)
            }
        }
        return result
    }


    var selectedModel by mutableStateOf<ModelBean?>(null)
    var partnerInfo by mutableStateOf<PartnerBasicInfo?>(null)
    var timbre by mutableStateOf<TimbreBean?>(null)

    var mateName by mutableStateOf("")
    var characterDesc by mutableStateOf("")
    var characterSet by mutableStateOf("")
    var prologue by mutableStateOf("")


    var showImageDialog by mutableStateOf(false)
    /**
     * Goes to 3 while the TTS request runs and to 2 when the listener reports the player prepared.
     * It returns to 1 on completion, on stop, or when the request fails.
     */
    var voiceStatus by mutableIntStateOf(1)


    /**
     * Although it is lazy, the init block reads it at once, so the listener is created and
     * registered during construction.
     */
    val listener by lazy { VoiceStatusListener(this) }
    init {
        MediaPlayerManager.requireInstance().addListener(listener)
    }


    fun openPartnerInfo() {
        // The current partner info is passed to the destination as URI-encoded JSON in the route's
        // data argument. Without it, the screen opens with no data.
        if (partnerInfo != null) {
            val json = Uri.encode(Gson().toJson(partnerInfo))
            navController?.navigate("createPartnerBasicInformation?data=$json")
        } else {
            navController?.navigate("createPartnerBasicInformation")
        }
    }

    /**
     * Follows the same route pattern as openPartnerInfo, passing the selected timbre as
     * URI-encoded JSON.
     */
    fun openSpeechSelect() {
        if (timbre != null) {
            val json = Uri.encode(Gson().toJson(timbre))
            navController?.navigate("selectSpeech?data=$json")
        } else {
            navController?.navigate("selectSpeech")
        }
    }

    /**
     * With a non-empty code, fetches the mate under a dialog that cannot be cancelled and copies
     * every field into state. loadLabelOptions runs after currentMate is set so the mate's tags
     * can preselect a label. Without a code, labels load straight away.
     */
    fun loadMate(activity: FragmentActivity, mateCode: String?) {
        if (ListUtils.isNotEmptyText(mateCode)) {
            activity.scopeDialog(cancelable = false) {
                val mate = ApiClient.requestByCode(mateCode ?: "")
                currentMate = mate
                mainImage = mate.pictureList?.firstOrNull() ?: ""
                imageTask = BizImageTaskVo(imageUrlList = mate.pictureList?.toMutableList() ?: mutableListOf())
                avatar = mate.avatar
                // The mate's characters and its relationship are marked checked, so the partner
                // info screen opens with them already selected.
                for (c in mate.characterList) c.isChecked = true
                partnerInfo = PartnerBasicInfo(mate.mateGender, mate.relationship.apply { isChecked = true }, mate.characterList)
                timbre = TimbreBean(voiceCode = mate.ttsModel, localeName = mate.voiceName)
                mateName = mate.mateName
                characterDesc = mate.characterDesc
                characterSet = mate.characterSet
                prologue = mate.prologue

                // Only the value 1 counts as published; any other value gives false.
                published = mate.isPublished == 1
                loadLabelOptions()
            }
        } else {
            loadLabelOptions()
        }
    }

    fun hasMate(): Boolean = currentMate != null


    /**
     * Picks the field to polish by typeCode. An unknown code, or an empty field, returns before
     * any request is made. The polished text is written back to the same field it came from.
     */
    fun polishText(typeCode: String) {
        val text = when (typeCode) {
            "MATE_DESC" -> characterDesc
            "MATE_SET" -> characterSet
            "MATE_PROLOGUE" -> prologue
            else -> ""
        }
        if (text.isEmpty()) return

        launchInViewModel {
            showLoading()
            // The finally block hides the loading state even when polish throws; the exception
            // still reaches launchInViewModel and the field is left unchanged.
            val result = try { repository.polish(typeCode, text) } finally { hideLoading() }
            when (typeCode) {
                "MATE_DESC" -> characterDesc = result.polishText
                "MATE_SET" -> characterSet = result.polishText
                "MATE_PROLOGUE" -> prologue = result.polishText
            }
        }
    }

    fun selectLabel(label: LabelBean) {
        selectedLabel = label
    }

    /**
     * characterSet is the one text field not required here; every other listed value must be
     * non-empty or non-null.
     */
    fun isReadyToCreate(): Boolean =
        mainImage.isNotEmpty()
                && mateName.isNotEmpty()
                && characterDesc.isNotEmpty()
                && prologue.isNotEmpty()
                && partnerInfo != null
                && timbre != null
                && selectedLabel != null

    fun onCreateClick(context: Context) {
        if (!isReadyToCreate()) {
            ToastUtils.show(context.getString(R.string.create_toast_generate_mate))
            return
        }
        navController?.navigate("confirmGenerate")
    }

    override fun onCleared() {
        super.onCleared()
        MediaPlayerManager.requireInstance().removeListener(listener)
    }

    fun createMate(context: Context) {
        launchInViewModel {
            try {
                showUploading()
                // A local avatar is uploaded first; remote ones are used as they are
                val url = if (avatar.startsWith("http")) {
                    avatar
                } else {
                    ApiClient.uploadFile(avatar).url
                }
                showLoading(R.string.general_creating)

                // Missing optional values fall back to "", 0 or an empty list. tagList always
                // holds exactly one entry, which is "" when no label is selected.
                val field = repository.createAgent(
                    CreateAgentRequestBean(
                        mateCode = currentMate?.mateCode,
                        avatar = url,
                        batchNo = imageTask?.batchNo ?: "",
                        characterCode = partnerInfo?.character?.map { it.code } ?: emptyList(),
                        characterDesc = characterDesc,
                        characterSet = characterSet,
                        gender = partnerInfo?.sex ?: 0,
                        isPublic = if (published) 1 else 0,
                        mateName = mateName,
                        pictureList = buildImageList(),
                        prologue = prologue,
                        relationshipCode = partnerInfo?.relationship?.code ?: "",
                        tagList = listOf(selectedLabel?.tagCode ?: ""),
                        voiceCode = timbre?.voiceCode ?: "",
                        imageModelId = selectedModel?.id ?: ""
                    )
                )
                hideLoading()

                ToastUtils.show(
                    if (currentMate != null) R.string.create_mate_update_success
                    else R.string.create_create_success
                )
                // The response's field value is passed to ChatActivity.start. The screen is
                // finished only when the context is an Activity.
                ChatActivity.start(context, field.field)
                (context as? Activity)?.finish()
            } catch (e: Exception) {
                // Hides loading on failure, then rethrows so launchInViewModel still sees the
                // error.
                hideLoading()
                throw e
            }
        }
    }

    /**
     * If the player is playing, playback stops. Otherwise the prologue is turned into speech with
     * the selected voice code and the file path is prepared. The move to status 2 comes later from
     * the listener's onPrepared, not from this method.
     */
    fun togglePrologueVoice() {
        launchInViewModel {
            val player = MediaPlayerManager.requireInstance()
            if (player.isPlaying()) {
                player.stop()
                voiceStatus = 1
            } else {
                try {
                    voiceStatus = 3
                    val voiceCode = timbre?.voiceCode ?: ""
                    val filePath = ApiClient.createTts(prologue, voiceCode)
                    MediaPlayerManager.requireInstance().prepareUrl(filePath.path)
                } catch (_: Exception) {
                    voiceStatus = 1
                }
            }
        }
    }

    /**
     * Holds the view model through its own model parameter and only writes voiceStatus, mapping
     * prepared to 2 and completion to 1.
     */
    inner class VoiceStatusListener(private val model: CreateViewModel) : MediaPlayerManager.PlayerListener {
        override fun onPrepared() {
            model.voiceStatus = 2
        }

        override fun onCompletion() {
            model.voiceStatus = 1
        }
    }


    /**
     * Replaces every form field with a generated persona. A label is matched only when
     * labelOptions have already loaded; otherwise selectedLabel keeps its current value.
     */
    fun generatePersona() {
        launchInViewModel {
            try {
                showLoading()
                val persona = repository.generatePersona()
                mateName = persona.mateName
                characterDesc = persona.characterDesc
                characterSet = persona.characterSet
                prologue = persona.prologue
                partnerInfo = PartnerBasicInfo(persona.gender.toInt(), persona.relationship, persona.characterList)
                timbre = persona.voice
                avatar = persona.avatar
                imageTask = BizImageTaskVo(imageUrlList = persona.pictureList.toMutableList())
                mainImage = persona.pictureList.firstOrNull() ?: ""

                if (persona.tagCodeList.isNotEmpty() && labelOptions.isNotEmpty()) {
                    for (tag in persona.tagCodeList) {
                        val index = labelOptions.indexOfFirst { it.tagCode == tag }
                        // Each later match overwrites the earlier one, so the last tag in the
                        // persona's list that exists in the options becomes selected.
                        if (index != -1) {
                            selectedLabel = labelOptions[index]
                        }
                    }
                }
                hideLoading()
            } catch (e: Exception) {
                hideLoading()
                throw e
            }
        }
    }

    /**
     * Loads at most once: a non-empty list returns early. When editing, any option whose tagCode
     * appears in the mate's tagList is preselected, and the last such option wins.
     */
    fun loadLabelOptions() {
        if (ListUtils.isNotEmpty(labelOptions)) return
        launchInViewModel {
            labelOptions.clear()
            val options = ApiClient.getTagList()
            if (currentMate != null) {
                for (option in options) {
                    val isSelected = currentMate?.tagList?.any { it.tagCode == option.tagCode } == true
                    if (isSelected) {
                        selectedLabel = option
                    }
                }
            }
            // The options are added only after preselection, so selectedLabel already points to
            // one of these objects when the list appears.
            labelOptions.addAll(options)
        }
    }
}
