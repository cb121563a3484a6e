/*
 * Runs a chat screen with one mate: it loads the mate's status and history, sends messages in two
 * server steps, plays message audio through the shared media player, and turns speech recognition
 * into sent messages. Compose reads the state fields, and coroutines change `messages` in place.
 * `initChat` or `refreshMateConfig` sets `mateCode`, which sending, history and restart use, so
 * one of them must run first. `playState` is changed both by `playAudio` and by the player
 * listener, which `init` registers and `onCleared` removes.
 */
package com.zaltenix.ui.chat.viewmodel

import account.AudioUrlHelper
import account.ClipboardUtils
import account.KeyValueStore
import account.ListUtils
import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.drake.net.exception.ResponseException
import com.drake.net.utils.scopeDialog
import com.zaltenix.R
import com.zaltenix.base.BaseApplication
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizMate
import com.zaltenix.json.BizMemberMateConfigVo
import com.zaltenix.json.ChatRequestVo
import com.zaltenix.json.ChatVO
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.ChatRepository
import com.zaltenix.ui.chat.ReportActivity
import com.zaltenix.ui.dialog.LoadingDialog
import com.zaltenix.utils.manager.MediaPlayerManager
import com.zaltenix.utils.manager.SpeechRecognizerHelper
import config.AppConfig
import dev.utils.app.permission.PermissionUtils
import kotlinx.coroutines.delay
import speech.SimpleRecognitionListener
import util.DateFormatUtils
import java.util.Date
import java.util.Locale

class ChatViewModel(private val speechManager: SpeechRecognizerHelper,private val repository: ChatRepository) : BaseViewModel() {

    // --- Compose UI State ---
    var inputText by mutableStateOf("")

    /**
     * Replaced as a whole in `loadHistory` so the rebuilt list opens at its last item.
     * `scrollToBottom` scrolls whichever instance is current.
     */
    var listState by mutableStateOf(LazyListState())

    var isTextInput by mutableStateOf(true)

    /**
     * Set true only in the callback `startVoiceInput` passes to the speech helper, and set false
     * in `endVoiceInput`.
     */
    var voiceActive by mutableStateOf(false)
    // --- Core Data & State ---

    private var voiceCancelled = false

    /**
     * Empty until `initChat` or `refreshMateConfig` runs. Follow and report use `mate.mateCode`
     * instead of this field.
     */
    private var mateCode: String = ""

    /**
     * Replaced with copies rather than changed in place, so Compose sees each change. Its
     * prologue, prologueAudioURL and characterDesc feed the synthetic messages.
     */
    var mate by mutableStateOf(BizMate())
    /**
     * Playback state of playingMessage: 1 idle, 2 playing (set in onPrepared), 3 loading audio
     * (set in playAudio).
     */
    var playState: Int by mutableIntStateOf(1)
    /**
     * `playMessage` compares this by id. The prologue always has id "-1", so two prologue bubbles
     * count as the same message.
     */
    var playingMessage: ChatVO? by mutableStateOf(null)

    // --- Compose UI Event State ---

    var limitReached by mutableStateOf(false)

    /**
     * Set on a 509 tag from sending. A 509 from audio sets `limitReached` instead.
     */
    var sendBlocked by mutableStateOf(false)

    var showChatSetting by mutableStateOf(false)

    var showDeleteAlert by mutableStateOf(false)

    var showRestartAlert by mutableStateOf(false)

    var showMateUnlockDialog by mutableStateOf(false)

    private var hasPendingAutoPlay = false

    // --- Chat Messages Data ---

    val messages = mutableStateListOf<ChatVO>()

    /**
     * Only `refreshMateConfig` writes this. `loadHistory` fetches its own local copy and does not
     * update it.
     */
    var config by mutableStateOf(BizMemberMateConfigVo())

    // 播放器状态监听器
    private val stateListener: MediaPlayerManager.PlayerListener by lazy {
        object : MediaPlayerManager.PlayerListener {
            override fun onPrepared() {
                // Moves from loading (3) to playing (2) once the player has prepared the file.
                playState = 2
            }

            override fun onCompletion() {
                playState = 1
            }
        }
    }
    // 语音识别监听器
    private val speechListener: RecognitionListener by lazy {
        object : SimpleRecognitionListener() {
            override fun onEndOfSpeech() {
                if (!voiceCancelled) {
                    // Shows the conversion loading state unless the user cancelled.
                    // `onSpeechResults` hides it again.
                    showLoading(R.string.chat_audio_convert)
                }
            }

            override fun onError(errorCode: Int) {
                // Clears loading so the spinner shown at end of speech does not stay after a
                // recognition error.
                loading = false
            }

            override fun onResults(results: Bundle?) {
                onSpeechResults(results)
            }
        }
    }

    /**
     * Registered once per instance. `onCleared` removes it, so the shared player stops calling
     * into a cleared model.
     */
    init {
        // 将监听器注册到媒体播放管理器
        MediaPlayerManager.requireInstance().addListener(stateListener)
    }

    companion object {
        var historyDeleted = false
    }

    //region 消息列表操作
    /**
     * 添加开场白消息到聊天列表中
     * @param playAudio 是否自动播放开场白语音
     * @param position 插入的位置，为 null 则追加到末尾
     */
    fun addPrologueMessage(playAudio: Boolean, position: Int? = null) {
        // Adds nothing when the prologue is empty. Id "-1" tells `playAudio` to download
        // prologueAudioURL instead of calling text-to-speech.
        if (ListUtils.isNotEmptyText(mate.prologue)) {
            val msg = ChatVO(
                contentType = 3,
                content = mate.prologue,
                id = "-1",
                audioLength = AppConfig.ModelSource.prologueSeconds(mate.prologue.length)
            )
            // `loadHistory` passes a position so the prologue lands right after a time separator.
            if (position != null) {
                messages.add(position, msg)
            } else {
                messages.add(msg)
            }
            // Auto-play also needs the KEY_AUTO_PLAY setting, which counts as on when it has never
            // been stored.
            if (playAudio && KeyValueStore.getBoolean("KEY_AUTO_PLAY", true)) {
                playMessage(msg)
            }
        }
    }

    /**
     * contentType 5 marks a separator. It is created already outmoded, like the messages before
     * it.
     */
    private fun createTimeSeparator(timestamp: Long): ChatVO {
        return ChatVO(
            contentType = 5,
            restartDate = DateFormatUtils.formatDate(Date(timestamp), "MM/dd/yyyy HH:mm"),
            outmoded = mutableStateOf(true)
        )
    }

    private suspend fun scrollToBottom() {
        delay(200L)
        // Waits 200 ms first. Index `messages.size` is one past the last item.
        listState.scrollToItem(messages.size)
    }

    private suspend fun addMessage(message: ChatVO) {
        messages.add(message)
        scrollToBottom()
    }

    private suspend fun replaceMessage(oldMessage: ChatVO, newMessage: ChatVO) {
        // Replaces oldMessage where it now is, as a later send may have added items after it; one
        // a reload has dropped is not put back.
        val index = messages.indexOfFirst { it === oldMessage }
        if (index >= 0) messages[index] = newMessage
        scrollToBottom()
    }
    //endregion

    //region 用户交互与显示 (UI Interactions)
    fun sendCurrentInput() {
        this.sendMessage(inputText)
    }

    /**
     * 发送消息的核心入口
     */
    fun sendMessage(content: String) {

        // Whitespace-only input is dropped, but accepted input is sent untrimmed.
        if ((content.trim().isEmpty())) {
            return
        }

        // While the last item is a pending reply, new sends are ignored, so only one reply is in
        // flight at a time.
        if (messages.lastOrNull()?.isAnswering == true) {
            return
        }

        // The input is cleared before the request, so text from a failed send is not restored.
        this.inputText = ""
        launchInViewModel {
            // contentType 4 is the user's side and 3 the mate's, the same mapping `loadHistory`
            // gives role 1 and other roles.
            val userMessage = ChatVO(contentType = 4, content = content)
            val answer = ChatVO(contentType = 3, content = "...", isAnswering = true)
            addMessage(userMessage)

            try {
                // The id on the submitted message is what `completion` is asked for. The copy
                // keeps the local content and the user contentType.
                val chatVO = repository.submit(mateCode, content)

                // Update user message with request ID
                replaceMessage(userMessage, chatVO.copy(contentType = userMessage.contentType, content = content))
                // Show "answering" bubble
                addMessage(answer)
                val model = repository.completion(mateCode, chatVO.id)
                // Update previous message with result
                replaceMessage(answer, model.copy(contentType = answer.contentType, isAnswering = false))
            } catch (e: ResponseException) {
                // Other tags only reach the finally block. A 401 sets `showGuestLogin` to prompt a
                // guest login.
                when (e.tag) {
                    509 -> sendBlocked = true
                    401 -> showGuestLogin = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // A reply that failed is marked unanswered, so its bubble stops loading and the
                // next send is not dropped. Its own bubble is marked, wherever it now is.
                val index = messages.indexOfFirst { it === answer }
                // On success the placeholder was already replaced, so the search returns -1 and
                // nothing changes. If `submit` fails, the placeholder was never added and only the
                // user message stays.
                if (index >= 0) {
                    messages[index] = answer.copy(isAnswering = false, errorType = 1)
                }
            }
        }
    }

    fun copyMessage(chatVO: ChatVO) {
        ClipboardUtils.copyText(chatVO.content)
    }

    /**
     * The context must be a FragmentActivity. History reloads only when the delete call returns
     * true. The parameter, not the field, picks the conversation.
     */
    fun deleteChatHistory(context: Context, mateCode: String) {
        (context as FragmentActivity).scopeDialog {
            if (ApiClient.deleteConversation(mateCode)) {
                ToastUtils.show(R.string.general_delete_success)
                this@ChatViewModel.loadHistory()
            }
        }
    }

    /**
     * 播放单条消息对应的语音
     */
    fun playMessage(chatVO: ChatVO) {
        // Same id while idle (1) replays it. Same id while playing (2) stops it. Same id while
        // loading (3) does nothing. A different id, or no message yet, starts the new one.
        if (this.playingMessage != null) {
            if (playingMessage!!.id == chatVO.id) {
                if (playState == 1) {
                    playAudio(chatVO)
                } else if (playState == 2) {
                    MediaPlayerManager.requireInstance().stop()
                }
            } else {
                playAudio(chatVO)
            }
        } else {
            playAudio(chatVO)
        }

        this.hasPendingAutoPlay = true
    }

    /**
     * 内部播放音频执行函数，区分开场白语音和其他消息的语音
     */
    private fun playAudio(chat: ChatVO) {
        // Stopping first means only one message plays. playingMessage is set before loading so
        // the UI marks the right bubble.
        MediaPlayerManager.requireInstance().stop()
        this.playingMessage = chat
        launchInViewModel {
            try {
                // Stays 3 until `onPrepared` sets 2, or a failure below sets 1.
                playState = 3
                if (chat.id == "-1") {
                    val url = mate.prologueAudioURL
                    // The prologue file is downloaded under a name derived from its URL, then
                    // prepared from its local path.
                    val file = ApiClient.downloadFile(url, AudioUrlHelper.toFileName(url))
                    MediaPlayerManager.requireInstance().prepareUrl(file.path)
                } else {
                    // Every other message gets its audio from the server by message id.
                    val file = repository.textToSpeech(chat.id)
                    MediaPlayerManager.requireInstance().prepareUrl(file.path)
                }
            } catch (e: ResponseException) {
                // Every failure resets the state to idle, so the message can be tapped again. A 509
                // also sets limitReached.
                playState = 1
                if (e.tag == 509) {
                    limitReached = true
                }
            } catch (e: Exception) {
                playState = 1
            }
        }

    }

    /**
     * 切换智能体的关注/取消关注状态
     */
    fun toggleFollow() {
        // Needs a logged-in user. Otherwise it returns without calling the server.
        if (!UserSession.ensureLoggedIn(true)) {
            return
        }
        launchInViewModel {
            val mateCode = mate.mateCode
            if (!mate.isFollow) {
                ApiClient.followMate(mateCode)
            } else {
                ApiClient.unfollowMate(mateCode)
            }
            // Flipped locally only after the follow or unfollow call returns.
            mate = mate.copy(isFollow = !mate.isFollow)
        }
    }
    /**
     * 切换点赞状态
     */
    fun toggleLike(chatVO: ChatVO) {
        launchInViewModel {
            if (chatVO.isLike != 1) {
                repository.like(chatVO.id)
                // Writes back at `chatVO.index`, so that field must hold the message's current
                // position in `messages`. Any value other than 1 counts as not liked.
                messages[chatVO.index] = chatVO.copy(isLike = 1)
            } else {
                repository.cancelLike(chatVO.id)
                messages[chatVO.index] = chatVO.copy(isLike = 0)
            }
        }
    }

    /**
     * 切换踩/不喜欢状态
     */
    fun toggleDislike(chatVO: ChatVO) {
        launchInViewModel {
            if (chatVO.isDislike != 1) {
                repository.dislike(chatVO.id)
                // Same write-back rule as likes. Dislike and like are stored separately and do not
                // clear each other.
                messages[chatVO.index] = chatVO.copy(isDislike = 1)
            } else {
                repository.cancelDislike(chatVO.id)
                messages[chatVO.index] = chatVO.copy(isDislike = 0)
            }
        }
    }
    //endregion

    /**
     * 加载智能体聊天记录历史
     */
    fun loadHistory() {
        // Rebuilds the list from scratch: an optional character description (contentType 2, id
        // "-2"), possibly the prologue, then the records.
        val param = ChatRequestVo(mateCode = this.mateCode)
        launchInViewModel {
            val page = repository.listChats(param)
            val records = page.records
            messages.clear()
            if (ListUtils.isNotEmptyText(this@ChatViewModel.mate.characterDesc)) {
                messages.add(ChatVO(contentType = 2, content = this@ChatViewModel.mate.characterDesc, id = "-2"))
            }
            val config = ApiClient.getMateConfig(mateCode)
            // With no reload timestamp the prologue leads the list. It auto-plays only when there
            // are no records.
            if (config.reloadTimestamp == null || records.isEmpty()) {
                this@ChatViewModel.addPrologueMessage(records.isEmpty())
            }
            records.forEach { m ->
                messages.add(m.copy(contentType = if (m.role == 1) 4 else 3))
            }

            if (ListUtils.isNotEmpty(records)) {
                // Scans from the end for the newest message older than the reload. Example: [desc,
                // r1 at t=10, r2 at t=30] with a reload at 20. At i=1, items 0..1 become outmoded,
                // the separator goes to index 2, the prologue to 3, and r2 moves to 4.
                for (i in messages.size - 1 downTo 0) {
                    if (config.reloadTimestamp != null && messages[i].createTime < config.reloadTimestamp!!) {
                        for (j in 0..i) {
                            messages[j].outmoded.value = true
                        }
                        messages.add(i + 1, createTimeSeparator(config.reloadTimestamp!!))
                        addPrologueMessage(false, i + 2)
                        break
                    }
                }
            }
            // Starts the rebuilt list at its last index.
            listState = LazyListState(messages.lastIndex)
        }
    }

    /**
     * Stops the recognizer first, then records whether the user cancelled.
     */
    fun endVoiceInput(cancelled: Boolean) {
        voiceActive = false
        stopListening()
        // While voiceCancelled is true, end-of-speech and results are ignored, so nothing is sent.
        voiceCancelled = cancelled
    }
    /**
     * History loads only when the list is empty, so calling this again keeps the messages already
     * shown.
     */
    fun initChat(mateCode: String) {
        this.mateCode = mateCode
        launchInViewModel {
            mate = repository.fetchStatus(mateCode)
            if (messages.isEmpty()) {
                loadHistory()
            }
        }
    }

    fun startVoiceInput(context: Context) {
        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            // The context must be an Activity. After the request it returns, so the user has to
            // start voice input again once permission is granted.
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).request(context as Activity)
            return
        }

        val appContext = BaseApplication.appContext

        // `voiceActive` turns on only when the helper runs this callback.
        speechManager.startListening(appContext, speechListener) {
            voiceActive = true
        }
    }
    fun onSpeechResults(results: Bundle?) {
        if (!voiceCancelled) {
            hideLoading()
            if (results != null) {
                val recognitionResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val firstResult = recognitionResults?.firstOrNull()
                if (firstResult != null) {
                    // Sends the first recognition result, lowercased in the default locale.
                    // `sendMessage` still drops it if it is blank or a reply is pending.
                    sendMessage(firstResult.lowercase(Locale.getDefault()))
                }
            }
        }
    }

    fun stopListening() {
        speechManager.stopListening()
    }

    fun openChatSetting() {
        showChatSetting = true
    }

    fun openReport(context: Context) {
        // Uses the loaded mate's own code and name, not the `mateCode` field.
        ReportActivity.start(context, this.mate.mateCode, this.mate.mateName)
    }

    fun refreshMateConfig(mateCode: String) {
        // Also sets the field that sends, history and restart use.
        this.mateCode = mateCode
        launchInViewModel {
            this@ChatViewModel.config = ApiClient.getMateConfig(mateCode)
        }
    }

    /**
     * The context must be a FragmentActivity. Unlike `loadHistory`, the restart marker is built
     * locally: all current items become outmoded, then a separator with the current time and a
     * prologue without auto-play follow.
     */
    fun restartChat(context: Context) {
        (context as FragmentActivity).scopeDialog(LoadingDialog(context, context.getString(R.string.chat_restarting))) {
            repository.reloadConfig(mateCode)
            messages.forEach { it.outmoded.value = true }
            messages.add(createTimeSeparator(System.currentTimeMillis()))
            addPrologueMessage(false)
            scrollToBottom()
        }
    }

    /**
     * Stops recognition and playback, then unregisters the listener from the shared player.
     */
    override fun onCleared() {
        super.onCleared()
        speechManager.stopListening()
        speechManager.cancelRecognition()
        MediaPlayerManager.requireInstance().stop()
        MediaPlayerManager.requireInstance().removeListener(stateListener)
    }

}
