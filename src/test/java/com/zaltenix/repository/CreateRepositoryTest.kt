package com.zaltenix.repository

import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Creating a mate against the stand-in server. */
class CreateRepositoryTest : ServerTest() {
    private val create = CreateRepository()

    @Before
    fun login() {
        loginAsGuest()
    }

    @Test
    fun optionLists() {
        assertTrue(call { create.getCharacterList() }.isNotEmpty())
        assertTrue(call { create.getRelationshipList() }.isNotEmpty())
        assertTrue(call { ApiClient.fetchAll() }.none { it.tagCode == "Hot" })
        assertTrue(call { create.getVoiceList(1) }.all { it.gender == 1 })
        assertTrue(call { create.getImageList(null) }.isNotEmpty())
    }

    @Test
    fun polishedText() {
        assertTrue(call { create.polish("MATE_DESC", "a quiet baker") }.polishText.isNotEmpty())
    }

    @Test
    fun generatedPersona() {
        val persona = call { create.generatePersona() }
        assertTrue(persona.mateName.isNotEmpty())
        assertTrue(persona.voice.voiceCode.isNotEmpty())
    }

    @Test
    fun imagesOfAModel() {
        val model = call { create.getImageList(null) }.first()
        val task = call { create.generateImage(model.id, "a portrait") }
        assertTrue(task.imageUrlList.isNotEmpty())
    }

    @Test
    fun voicePreviewAndPrologueSpoken() {
        val voice = call { create.getVoiceList() }.first().voiceCode
        assertTrue(call { create.playTts(voice) }.length() > 0)
        assertTrue(call { ApiClient.queryByPair("Hello there", voice) }.length() > 0)
    }

    @Test
    fun createdMateIsServedBack() {
        val code = call {
            create.createAgent(CreateAgentRequestBean(characterCode = listOf("WITTY"), gender = 2, isPublic = 1,
                mateName = "Nell", prologue = "Hi!", relationshipCode = "FRIEND", tagList = listOf("Daily")))
        }.field
        val mate = call { ApiClient.requestByCode(code) }
        assertEquals("Nell", mate.mateName)
        assertEquals("FRIEND", mate.relationship.code)
    }
}
