package com.zaltenix.repository

import account.UserSession
import com.drake.net.exception.ResponseException
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.MemberBody
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** Login, profile and account calls against the stand-in server. */
class UserRepositoryTest : ServerTest() {
    private val users = UserRepository()

    private fun smsCode(phone: String): String {
        val log = serverLogOf { call { users.sendSmsCode(phone) } }
        return Regex("SMS code for ${Regex.escape(phone)}: (\\d{6})").find(log)!!.groupValues[1]
    }

    private fun assertLoggedOutOnServer() {
        try {
            call { users.fetchProfile() }
            fail("the profile was served")
        } catch (e: ResponseException) {
            assertEquals(401, e.tag)
        }
    }

    @Test
    fun guestLoginFetchesTheProfile() {
        val login = loginAsGuest()
        assertTrue(login.accessToken.isNotEmpty())
        assertTrue(call { users.fetchProfile() }.nickName.startsWith("Guest"))
    }

    @Test
    fun phoneLoginWithTheSmsCode() {
        val login = call { users.loginWithMobile("5550100", smsCode("5550100")) }
        assertTrue(login.isPhoneLogin)
        UserSession.setLoginVo(login)
        assertEquals("5550100", call { users.fetchProfile() }.phonenumber)
    }

    @Test
    fun googleLoginWithTheSignInStandInsToken() {
        val login = call { users.loginWithGoogle("stand-in-google:ann@example.com") }
        assertTrue(login.isGoogleLogin)
        UserSession.setLoginVo(login)
        assertEquals("ann@example.com", call { users.fetchProfile() }.googleEmail)
    }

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

    @Test
    fun bindAndUnbindSignInWays() {
        loginAsGuest()
        call { ApiClient.authBinding(AuthBindingRequest(bindType = 1L, idTokenString = "stand-in-google:bo@example.com")) }
        call { ApiClient.authBinding(AuthBindingRequest(bindType = 3L, phonenumber = "5550101", smsCode = smsCode("5550101"))) }
        call { ApiClient.authUnbind(1) }
        val profile = call { users.fetchProfile() }
        assertEquals("5550101", profile.phonenumber)
        assertEquals(0, profile.bindGoogle)
    }

    @Test
    fun logoutEndsTheToken() {
        loginAsGuest()
        call { users.logout() }
        assertLoggedOutOnServer()
    }

    @Test
    fun logOffDeletesTheAccount() {
        loginAsGuest()
        val id = call { users.fetchProfile() }.id
        call { users.logOff(id) }
        assertLoggedOutOnServer()
    }
}
