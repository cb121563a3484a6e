/*
 * Holds the home screen state: a paged list of recommended partners, the selected page, prologue
 * audio state, and flags for refreshing, the member dialog and the swipe hint. loadRecommendList
 * replaces the list and may autoplay the selected partner's prologue, while loadMore appends to
 * the list when the last page is selected. Audio goes through the shared MediaPlayerManager.
 * playPrologueAudio downloads and prepares a file, and the listener registered in init moves
 * playState to playing on prepare and back to idle on completion. Follow, chat and details actions
 * first require a logged-in session.
 */
package com.zaltenix.ui.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import account.ActivityStack
import account.AudioUrlHelper
import account.KeyValueStore
import account.ListUtils
import account.UserSession
import account.launchInViewModel
import com.zaltenix.MainActivity
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizMate
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.RecommendMates
import com.zaltenix.network.unfollowMate
import com.zaltenix.repository.CacheRepository
import com.zaltenix.ui.chat.AgentDetailsActivity
import com.zaltenix.ui.chat.ChatActivity
import com.zaltenix.utils.manager.MediaPlayerManager
import logging.LogUtils

class HomeViewModel(private val repository: CacheRepository) : BaseViewModel() {
    private val showMemberDialog = mutableStateOf(false)
    private val refreshing = mutableStateOf(false)
    private var page = 1
    /**
     * Also keeps loads from overlapping: loadMore clears it before its request and sets it back
     * once that request ends.
     */
    private var hasMore = true
    val partners = mutableStateListOf<BizMate>()
    val selectedIndex = mutableIntStateOf(0)
    // Prologue audio state: 1 idle, 2 playing, 3 loading
    val playState = mutableIntStateOf(1)

    /**
     * Keyed by list index rather than by partner, so it records which page positions have already
     * autoplayed.
     */
    private val autoplayedPartners = mutableStateMapOf<Int, BizMate>()
    private val swipeHintShown = mutableStateOf(false)

    /**
     * Lazy, so the one listener object added in init is the same one removed in onCleared.
     */
    val playerCallback by lazy { createPlayerCallback(this) }

    companion object {}

    init {
        loadRecommendList()
        // Restores the persisted flag that showSwipeHintIfNeeded writes.
        setSwipeHintShown(KeyValueStore.getBoolean("KEY_SHOW_SWIPE_FLAG"))
        MediaPlayerManager.requireInstance().addListener(playerCallback)
    }


    private fun createPlayerCallback(model: HomeViewModel) =
        object : MediaPlayerManager.PlayerListener {
            override fun onPrepared() {
                model.setPlayState(2)
            }

            override fun onCompletion() {
                model.setPlayState(1)
            }
        }

    fun loadMore() {
        // Fetches only when the last loaded page is selected. With an empty list this needs
        // selectedIndex -1, so nothing is fetched.
        if (selectedIndex.intValue != partners.size - 1) return
        if (!hasMore) return
        hasMore = false
        page++
        LogUtils.d("loadMore:$page")
        val bean = RecommendListRequestBean()
        launchInViewModel {
            try {
                val mates = RecommendMates(bean)
                // Set back on success and on failure alike, so a failed page can be retried on the
                // next call.
                hasMore = true
                partners.addAll(mates)
            } catch (e: Exception) {
                hasMore = true
            }
        }
    }

    fun loadRecommendList(showLoading: Boolean = true) {
        // Stops any prologue before the list is replaced, so the old selection's audio does not
        // keep playing over the new list.
        MediaPlayerManager.requireInstance().stop()
        setRefreshing(showLoading)
        val bean = RecommendListRequestBean()
        launchInViewModel {
            try {
                val mates: List<BizMate> = RecommendMates(bean)
                // The list is cleared only after the fetch succeeds; on failure the old list
                // stays.
                partners.clear()
                setPage(1)
                partners.addAll(mates)
                // Runs after addAll, so the selected index points into the new list.
                playPrologueIfNeeded()
                setRefreshing(false)
            } catch (e: Exception) {
                setRefreshing(false)
            }
        }
    }

    fun openAgentDetails(context: Context, partnerBean: BizMate) {
        if (!UserSession.ensureLoggedIn(true)) return
        AgentDetailsActivity.start(context, partnerBean.mateCode)
    }

    fun openChat(context: Context, partnerBean: BizMate) {
        if (!UserSession.ensureLoggedIn(true)) return
        // Partners with isMemberUse 1 need a VIP session; other users get the member dialog
        // instead of the chat.
        if (partnerBean.isMemberUse == 1 && !UserSession.isVip()) {
            setMemberDialogShown(true)
        } else ChatActivity.start(context, partnerBean.mateCode)
    }

    fun playPrologueAudio(url: String) {
        if (url.isEmpty()) return
        launchInViewModel {
            try {
                // Stays at loading (3) until the prepared callback switches it to playing (2). An
                // empty download or any exception returns it to idle (1).
                setPlayState(3)
                val audioPath = ApiClient.downloadFile(
                    url,
                    AudioUrlHelper.toFileName(url)
                )

                if (audioPath.length() != 0L) {
                    MediaPlayerManager.requireInstance().prepareUrl(audioPath.path)
                } else {
                    setPlayState(1)
                }
            } catch (e: Exception) {
                setPlayState(1)
            }
        }
    }

    fun playPrologue(partnerBean: BizMate) {
        val url = partnerBean.prologueAudioURL
        if (url.isEmpty()) return
        // Acts as a toggle: a tap while audio plays stops it instead of restarting it.
        if (MediaPlayerManager.requireInstance().isPlaying()) {
            MediaPlayerManager.requireInstance().stop()
        } else {
            playPrologueAudio(url)
        }
    }

    fun setSelectedIndex(i: Int) {
        selectedIndex.intValue = i
    }

    fun setPlayState(i: Int) {
        playState.intValue = i
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing.value = refreshing
    }

    fun setSwipeHintShown(shown: Boolean) {
        swipeHintShown.value = shown
    }

    fun setMemberDialogShown(shown: Boolean) {
        showMemberDialog.value = shown
    }

    fun followPartner(index: Int, partnerBean: BizMate) {
        if (!UserSession.ensureLoggedIn(true)) return
        launchInViewModel {
            if (!partnerBean.isFollow) {
                ApiClient.followMate(partnerBean.mateCode)
            } else {
                unfollowMate(partnerBean.mateCode)
            }
            // Replaces the element so the state list notifies observers. The new value is flipped
            // from the passed partnerBean, not from the current list item. A reload meanwhile may
            // have put another partner there, or none, and that one is left as it is.
            if (partners.getOrNull(index)?.mateCode == partnerBean.mateCode) {
                partners[index] = partners[index].copy(isFollow = !partnerBean.isFollow)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        autoplayedPartners.clear()
        MediaPlayerManager.requireInstance().stop()
        // Pairs with the addListener call in init, so the shared player stops calling into this
        // model.
        MediaPlayerManager.requireInstance().removeListener(playerCallback)
    }

    fun isRefreshing() = refreshing.value
    fun isSwipeHintShown() = swipeHintShown.value

    fun isMemberDialogShown() = showMemberDialog.value

    fun showSwipeHintIfNeeded() {
        // The hint appears only once the user has moved off the first page. The stored flag keeps
        // it from appearing again in later sessions.
        if (selectedIndex.intValue == 0) return
        if (!isSwipeHintShown()) {
            KeyValueStore.put("KEY_SHOW_SWIPE_FLAG", true)
            setSwipeHintShown(true)
        }
    }

    fun playPrologueIfNeeded() {
        // Stopping first means that moving to a page cuts off the previous prologue, even when
        // this page does not autoplay.
        MediaPlayerManager.requireInstance().stop()
        // Autoplays only when MainActivity is on top and this index has not autoplayed before.
        // autoplayedPartners is cleared only in onCleared, so after a reload the same index does not
        // autoplay again.
        if (
            ListUtils.isNotEmpty(partners)
            && !autoplayedPartners.containsKey(
                selectedIndex.intValue
            ) && ActivityStack.getInstance().topActivity() is MainActivity
        ) {
            // For example, with selectedIndex 2 the third partner plays, and key 2 is stored, so
            // returning to page 2 later plays nothing.
            val partnerBean = partners[selectedIndex.intValue]
            autoplayedPartners[selectedIndex.intValue] = partnerBean
            playPrologueAudio(partnerBean.prologueAudioURL)
        }
    }
}
