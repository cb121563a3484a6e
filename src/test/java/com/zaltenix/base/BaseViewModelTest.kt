/*
 * Checks that promptIfGuest decides by UserSession.memberLevel alone: it returns true and raises
 * showGuestLogin only for the GUEST level.
 */
package com.zaltenix.base

import account.UserSession
import com.zaltenix.json.AppMemberLevelVO
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseViewModelTest {
    @After
    fun tearDown() {
        // memberLevel is shared process state, so it is cleared here so that later tests start
        // without a level.
        UserSession.memberLevel = null
    }

    @Test
    fun onlyAGuestRaisesTheGuestLoginFlag() {
        val model = BaseViewModel()
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "LV1")
        assertFalse(model.promptIfGuest())
        assertFalse(model.showGuestLogin)
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "GUEST")
        assertTrue(model.promptIfGuest())
        assertTrue(model.showGuestLogin)
    }
}
