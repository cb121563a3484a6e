package com.zaltenix.repository

import account.AudioUrlHelper
import com.drake.net.Get
import com.drake.net.Post
import com.zaltenix.json.BizMate
import com.zaltenix.json.ChatRequestVo
import com.zaltenix.json.ChatVO
import com.zaltenix.json.FieldBean
import com.zaltenix.json.IPageChatVO
import com.zaltenix.network.ApiClient
import com.zaltenix.network.GetMateDetail
import java.io.File
import kotlinx.coroutines.coroutineScope

/**
 * 聊天数据仓储: the messages of a chat with a mate, the mate's reply, its voice, likes and the restart.
 *
 * Limits reached (messages, voices) come back as ResponseException with tag 509, a lost login with tag 401.
 */
class ChatRepository : BaseRepository() {

    /** Sends the user's message; the result is the stored message with its id. */
    suspend fun submit(mateCode: String, content: String): ChatVO = coroutineScope {
        Post<ChatVO>("/app/chat/submit") {
            json("mateCode" to mateCode, "content" to content)
        }.await()
    }

    /** The mate's reply to the message [chatId]. */
    suspend fun completion(mateCode: String, chatId: String): ChatVO = coroutineScope {
        Post<ChatVO>("/app/chat/completion") {
            json("mateCode" to mateCode, "chatId" to chatId)
        }.await()
    }

    /** The message [chatId] spoken, as a cached audio file. */
    suspend fun textToSpeech(chatId: String): File {
        val bean = coroutineScope {
            Post<FieldBean>("/app/chat/tts") {
                json("chatId" to chatId)
            }.await()
        }
        val url = AudioUrlHelper.buildUrl(bean.field)
        return ApiClient.downloadFile(url, AudioUrlHelper.toFileName(url))
    }

    suspend fun like(chatId: String): Boolean = mark("like", chatId)

    suspend fun cancelLike(chatId: String): Boolean = mark("cancelLike", chatId)

    suspend fun dislike(chatId: String): Boolean = mark("dislike", chatId)

    suspend fun cancelDislike(chatId: String): Boolean = mark("cancelDislike", chatId)

    /** A page of the chat's messages (the request names the mate, the page and the order). */
    suspend fun listChats(request: ChatRequestVo): IPageChatVO = coroutineScope {
        Get<IPageChatVO>("/app/chat/list") {
            // Fields left null are not sent.
            request.mateCode?.let { param("mateCode", it) }
            request.pageNum?.let { param("pageNum", it) }
            param("pageSize", request.pageSize)
            request.firstNum?.let { param("firstNum", it) }
            request.isAsc?.let { param("isAsc", it) }
            request.orderByColumn?.let { param("orderByColumn", it) }
        }.await()
    }

    /** The mate as it stands now (name, pictures, prologue, follow state ...). */
    suspend fun fetchStatus(mateCode: String): BizMate = GetMateDetail(mateCode)

    /** Restarts the chat: messages before now become outmoded (the mate config's reloadTimestamp). */
    suspend fun reloadConfig(mateCode: String): Boolean = coroutineScope {
        Post<Boolean>("/app/chat/reloadConfig/$mateCode").await()
    }

    /** POST /app/chat/{action}/{chatId}: like, cancelLike, dislike or cancelDislike. */
    private suspend fun mark(action: String, chatId: String): Boolean = coroutineScope {
        Post<Boolean>("/app/chat/$action/$chatId").await()
    }
}
