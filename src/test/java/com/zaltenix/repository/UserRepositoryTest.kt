package com.zaltenix.repository

import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.MemberBody
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Profile and account calls against the stand-in server. */
class UserRepositoryTest : ServerTest() {
    private val users = UserRepository()

    @Test
    fun editMemberChangesTheProfile() {
        loginAsGuest()
        call { users.editMember(MemberBody(nickName = "Ann", preferGender = 2)) }
        val profile = call { users.fetchProfile() }
        assertEquals("Ann", profile.nickName)
        assertEquals(2, profile.preferGender)
    }

    @Test
    fun uploadGivesTheFilesUrl() {
        loginAsGuest()
        val picture = File(app.cacheDir, "avatar.png").apply { writeText("picture bytes") }
        val uploaded = call { users.fetchUrl(picture.path) }
        val copy = call { ApiClient.downloadFile(uploaded.url, "copy.png") }
        assertEquals("picture bytes", copy.readText())
    }

    @Test
    fun myMatesListsAndDeletes() {
        loginAsGuest()
        val code = call {
            CreateRepository().createAgent(CreateAgentRequestBean(characterCode = listOf("GENTLE"), gender = 2, isPublic = 0, mateName = "Ivy"))
        }.field
        assertEquals(listOf(code), call { users.listMyMates(ConnectionPageRequest(pageNum = 1, pageSize = 20)) }.records.map { it.mateCode })
        assertEquals(1, call { users.deleteMate(code) })
        assertTrue(call { users.listMyMates(ConnectionPageRequest(pageNum = 1, pageSize = 20)) }.records.isEmpty())
    }
}
