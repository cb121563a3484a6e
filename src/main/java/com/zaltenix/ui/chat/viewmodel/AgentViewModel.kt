/*
 * Holds state for a mate's screen: the loaded mate, follow state, menu and delete-alert flags, and
 * the prologue audio status. The player from MediaPlayerManager.requireInstance() gets a listener
 * at construction and is stopped and detached in onCleared. Status moves to 3 while audio
 * downloads, to 2 when the listener reports the player prepared, and back to 1 on pause,
 * completion or a failed download.
 */
package com.zaltenix.ui.chat.viewmodel

import android.content.Context
import account.AudioUrlHelper
import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.drake.net.utils.scopeDialog
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizMate
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.ApiRepository
import com.zaltenix.utils.manager.MediaPlayerManager

class AgentViewModel(val repository: ApiRepository) : BaseViewModel() {

    /**
     * Set only by loadMate; deleteChatHistory takes its code as a parameter instead.
     */
    var mateCode: String=""
        private set
    var mate by mutableStateOf(BizMate())
    var showMenu by mutableStateOf(false)
    var status by mutableIntStateOf(1)
    var showDeleteAlert by mutableStateOf(false)
    // True while a follow or unfollow request is on its way.
    var isFollowRequesting by mutableStateOf(false)
    /**
     * Does nothing unless ensureLoggedIn(true) returns true; which request is sent depends on the
     * current isFollow value.
     */
    fun toggleFollow(){
        if(UserSession.ensureLoggedIn(true)){
            isFollowRequesting = true
            launchInViewModel {
              try {
               if(!mate.isFollow){
                   ApiClient.followMate(mate.mateCode)
               }else{
                   ApiClient.unfollowMate(mate.mateCode)
               }
                // Reached only if the request returned without throwing, so a failed call leaves
                // the follow state unchanged.
                mate=mate.copy(isFollow =!mate.isFollow)
              } finally {
                isFollowRequesting = false
              }
            }
        }
    }
    // Declared before init, which registers it with the player.
    val listener by lazy { AgentPlaybackListener(this) }
    init {
        MediaPlayerManager.requireInstance().addListener(listener)
    }
    override fun onCleared() {
        super.onCleared()
        MediaPlayerManager.requireInstance().apply {
            stop()
            removeListener(listener)
        }
    }

    /**
     * The context is cast to FragmentActivity, and the shared historyDeleted flag is raised only
     * when deleteConversation returns true.
     */
    fun deleteChatHistory(context: Context,mateCode:String){
        (context as FragmentActivity).scopeDialog {
            if(ApiClient.deleteConversation(mateCode)){
                ToastUtils.show(R.string.general_delete_success)
                ChatViewModel.historyDeleted = true
            }
        }

    }

    /**
     * The code is stored at once, while mate keeps its previous value until fetch completes.
     */
    fun loadMate(mateCode: String) {
        this.mateCode=mateCode
        launchInViewModel {
            mate = repository.fetch(mateCode)
        }
    }

    /**
     * Pauses when the player is playing; otherwise downloads the prologue audio to a local file
     * and prepares the player from that path.
     */
    fun togglePrologueAudio() {

        val player = MediaPlayerManager.requireInstance()
        if (player.isPlaying()) {
            player.pause()
            status = 1
        } else {
            val url = mate.prologueAudioURL
            // With no prologue URL, the status is left unchanged.
            if (url.isEmpty()) return
            launchInViewModel {
                try {
                    status = 3
                    val cachedFile  = ApiClient.downloadFile(
                        url,
                        AudioUrlHelper.toFileName(url)
                    )
                    // Status stays 3 here until onPrepared from the listener sets it to 2.
                    MediaPlayerManager.requireInstance().prepareUrl(cachedFile.path)
                } catch (e: Exception) {
                    status = 1
                }
            }
        }
    }

}
