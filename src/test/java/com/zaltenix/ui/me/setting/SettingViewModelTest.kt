/*
 * Checks SettingViewModel in two ways: that logout takes effect both locally and on the server,
 * and that its autoplay flag is read from and written to KeyValueStore under KEY_AUTO_PLAY.
 */
package com.zaltenix.ui.me.setting

import account.KeyValueStore
import account.UserSession
import com.drake.net.exception.ResponseException
import com.zaltenix.network.ServerTest
import com.zaltenix.ui.me.idleMainUntil
import com.zaltenix.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class SettingViewModelTest : ServerTest() {

    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        val login = loginAsGuest()
        SettingViewModel(UserRepository()).logout()
        idleMainUntil { UserSession.accessToken.isEmpty() }
        assertEquals("", UserSession.accessToken)
        // Putting the old login back sends the request below to the server with the logged-out
        // token.
        UserSession.setLoginVo(login)
        try {
            call { UserRepository().fetchProfile() }
            fail("the old token was still served")
        } catch (e: ResponseException) {
            assertEquals(401, e.tag)
        }
    }

    @Test
    fun autoplayStartsFromTheStoredSettingOnByDefault() {
        // Removing the key tests the default, which is on when nothing is stored.
        KeyValueStore.remove("KEY_AUTO_PLAY")
        val model = SettingViewModel(UserRepository())
        assertTrue(model.autoPlayState.value)
        model.setAutoPlay(false)
        assertFalse(KeyValueStore.getBoolean("KEY_AUTO_PLAY", true))
        // A fresh model also reads false, so the setting was persisted and does not live only in
        // the first model.
        assertFalse(SettingViewModel(UserRepository()).autoPlayState.value)
    }
}
