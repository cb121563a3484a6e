/*
 * Keeps the state of a voice-timbre picker in Compose snapshot state: a full list from the
 * repository, a gender-filtered copy shown to the UI, the chosen timbre and the one being
 * previewed. loadTimbres fills the full list and then filters it. playVoice fetches a TTS file and
 * hands its path to the shared MediaPlayerManager. The player's callbacks come back through the
 * nested listener to update the play state. That listener is registered in init and removed in
 * onCleared.
 */
package com.zaltenix.ui.create.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import account.ToastUtils
import account.launchInViewModel
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.TimbreBean
import com.zaltenix.repository.CreateRepository
import com.zaltenix.utils.manager.MediaPlayerManager
import com.zaltenix.utils.manager.MediaPlayerManager.PlayerListener

class SpeechViewModel(
    private val repository: CreateRepository,
) : BaseViewModel() {

   private var allTimbres = mutableStateListOf<TimbreBean>()
    private var filteredTimbres = mutableStateListOf<TimbreBean>()

    private val selectedTimbre = mutableStateOf<TimbreBean?>(null)
    private val genderFilter = mutableIntStateOf(0)
    private val previewTimbre = mutableStateOf<TimbreBean?>(null)

    fun setPlayState(playState: Int) {
        this.playState.intValue = playState
    }

    fun setPreviewTimbre(item: TimbreBean?) {
        previewTimbre.value = item
    }

    fun setSelectedTimbre(item: TimbreBean?) {
        selectedTimbre.value = item
    }

    fun setGenderFilter(type: Int) {
        genderFilter.intValue = type
    }

    /**
     * Rebuilds filteredTimbres from allTimbres each time. Gender 0 copies everything; any other
     * value keeps only items with an equal gender, so filterByGender(2) keeps only the items whose
     * gender is 2.
     */
    fun filterByGender(gender: Int) {
        this.filteredTimbres.clear()
        setGenderFilter(gender)
        if (genderFilter.intValue == 0) {
            this.filteredTimbres.addAll(allTimbres)
        } else {
            this.filteredTimbres.addAll(allTimbres.filter {
                it.gender == genderFilter.intValue
            })
        }
    }

    /*以下是播放相关*/
    private val playState = mutableIntStateOf(1)// 播放状态：1，停止状态；2，播放状态；3，准备状态

    override fun onCleared() {
        super.onCleared()
        MediaPlayerManager.requireInstance().removeListener(listener)
    }

    /**
     * Lazy keeps one instance, so the object removed in onCleared is the same one added in init.
     */
    val listener: VoiceListener by lazy {
        VoiceListener(this)
    }

    fun getPlayState(): Int {
        return playState.intValue
    }
    fun getPreviewTimbre(): TimbreBean? {
        return previewTimbre.value
    }
    fun getSelectedTimbre(): TimbreBean? {
        return selectedTimbre.value
    }
    fun getFilteredTimbres(): SnapshotStateList<TimbreBean> {
        return filteredTimbres
    }
    fun getRepository(): CreateRepository {
        return repository
    }
    fun getGenderFilter(): Int {
        return genderFilter.intValue
    }

    init {
        MediaPlayerManager.requireInstance().addListener(listener)
    }



    /**
     * Maps player callbacks onto the codes noted on playState: prepared sets 2 (playing) and
     * completion sets 1 (stopped).
     */
    class VoiceListener(val model: SpeechViewModel) :
        PlayerListener {

         override fun onPrepared() {
            model.setPlayState(2)
        }

        override fun onCompletion() {
            model.setPlayState(1)
        }
    }

    fun loadTimbres(selected: TimbreBean?) {
        setSelectedTimbre(selected)

        launchInViewModel {
            // Both lists are cleared before adding, so repeated calls don't duplicate entries.
            allTimbres.clear()
            filteredTimbres.clear()
            allTimbres.addAll(repository.getVoiceList())
            // After loading, the shown list starts filtered to gender 2 rather than to all.
            filterByGender(2)
        }
    }

    /**
     * Stops any current clip before loading the new one. State stays at 3 until onPrepared sets
     * 2.
     */
    fun playVoice(item: TimbreBean) {
        // Tapping the item that is already playing does nothing. A different item, or the same
        // item still preparing (3), restarts playback.
        if (getPreviewTimbre() == item && getPlayState() == 2) {
            return
        }

        MediaPlayerManager.requireInstance().stop()
        launchInViewModel() {
            try {
                setPreviewTimbre(item)
                setPlayState(3)
                val file = repository.playTts(item.voiceCode)
                MediaPlayerManager.requireInstance()
                    .prepareUrl(file.path)
            } catch (e: Exception) {
                // Any failure while fetching or preparing returns the state to 1, so the UI
                // doesn't stay stuck preparing.
                setPlayState(1)
            }
        }
    }

    fun proceed(context: Context, navigate: () -> Unit) {
        // Without a selection, this only shows a toast and never calls navigate.
        if (getSelectedTimbre() == null) {
            ToastUtils.show(context.getString(R.string.create_toast_generate_persona_voice))

            return
        }
        navigate()

    }

    fun chooseTimbre(timbreBean: TimbreBean) {
        setSelectedTimbre(timbreBean)

    }

}
