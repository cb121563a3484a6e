/*
 * After a guest login, picks the first recommended mate and submits "sing" to it. It passes the id
 * returned by submit to completion, then checks that textToSpeech of the reply's id gives a
 * non-empty file.
 */
package com.zaltenix.repository

import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** A mate's reply spoken by the stand-in server. */
class ChatRepositoryTest : ServerTest() {
    private val chat = ChatRepository()
    private lateinit var code: String

    @Before
    fun loginAndPickAMate() {
        loginAsGuest()
        code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
    }

    @Test
    fun replySpoken() {
        val reply = call { chat.completion(code, chat.submit(code, "sing").id) }
        assertTrue(call { chat.textToSpeech(reply.id) }.length() > 0)
    }
}
