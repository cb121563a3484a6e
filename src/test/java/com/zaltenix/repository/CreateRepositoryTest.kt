/*
 * After a guest login, takes the first voice from getVoiceList and checks it gives non-empty audio
 * twice: for its preview via playTts, and for a given text via createTts.
 */
package com.zaltenix.repository

import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The voices of a new mate spoken by the stand-in server. */
class CreateRepositoryTest : ServerTest() {
    private val create = CreateRepository()

    @Before
    fun login() {
        loginAsGuest()
    }

    @Test
    fun voicePreviewAndPrologueSpoken() {
        val voice = call { create.getVoiceList() }.first().voiceCode
        assertTrue(call { create.playTts(voice) }.length() > 0)
        assertTrue(call { ApiClient.createTts("Hello there", voice) }.length() > 0)
    }
}
