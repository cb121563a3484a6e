package com.zaltenix.repository

import com.zaltenix.json.ChatRequestVo
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Chatting with a mate against the stand-in server. */
class ChatRepositoryTest : ServerTest() {
    private val chat = ChatRepository()
    private lateinit var code: String

    @Before
    fun loginAndPickAMate() {
        loginAsGuest()
        code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
    }

    @Test
    fun messageAndReplyAreListed() {
        val mine = call { chat.submit(code, "hello") }
        assertEquals(1, mine.role)
        val reply = call { chat.completion(code, mine.id) }
        assertTrue(reply.content.isNotEmpty())
        val page = call { chat.listChats(ChatRequestVo(mateCode = code)) }
        assertEquals(listOf(mine.id, reply.id), page.records.map { it.id })
    }

    @Test
    fun likesAndDislikes() {
        val reply = call { chat.completion(code, chat.submit(code, "hi").id) }
        assertTrue(call { chat.like(reply.id) })
        assertEquals(1, call { chat.listChats(ChatRequestVo(mateCode = code)) }.records.last().isLike)
        assertTrue(call { chat.cancelLike(reply.id) })
        assertTrue(call { chat.dislike(reply.id) })
        assertEquals(1, call { chat.listChats(ChatRequestVo(mateCode = code)) }.records.last().isDislike)
        assertTrue(call { chat.cancelDislike(reply.id) })
        assertEquals(0, call { chat.listChats(ChatRequestVo(mateCode = code)) }.records.last().isDislike)
    }

    @Test
    fun replySpoken() {
        val reply = call { chat.completion(code, chat.submit(code, "sing").id) }
        assertTrue(call { chat.textToSpeech(reply.id) }.length() > 0)
    }

    @Test
    fun restartMarksTheMateConfig() {
        assertTrue(call { chat.reloadConfig(code) })
        assertNotNull(call { ApiClient.requestByToken(code) }.reloadTimestamp)
    }

    @Test
    fun mateStatus() {
        assertEquals(code, call { chat.fetchStatus(code) }.mateCode)
    }
}
