package com.zaltenix.repository

import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Connect tab's lists against the stand-in server. */
class ConversationRepositoryTest : ServerTest() {
    private val conversations = ConversationRepository()
    private val chatted = ConnectionPageRequest(type = 1, pageNum = 1, pageSize = 20)

    @Test
    fun aChatListsItsMateAndDeletingItEmptiesTheList() {
        loginAsGuest()
        val code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
        call { ChatRepository().submit(code, "hi") }
        val row = call { conversations.fetchConnectionPage(chatted) }.records.single()
        assertEquals(code, row.mateCode)
        assertEquals("hi", row.latestChat)
        assertTrue(call { ApiClient.queryByName(code) })
        assertTrue(call { conversations.fetchConnectionPage(chatted) }.records.isEmpty())
    }

    @Test
    fun followedMatesListed() {
        loginAsGuest()
        val code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
        call { ApiClient.requestByKey(code) }
        val followed = call { conversations.fetchConnectionPage(ConnectionPageRequest(type = 2)) }.records
        assertEquals(listOf(code), followed.map { it.mateCode })
    }
}
