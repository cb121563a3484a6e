/*
 * Tests MemberViewModel's two ways out of the buying flow: billing setup on Robolectric, where
 * there is no Play Store, and a guest-level session that is asked to log in instead of paying.
 */
package com.zaltenix.ui.me.member

import account.UserSession
import androidx.activity.ComponentActivity
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.network.ServerTest
import com.zaltenix.ui.me.idleMainUntil
import com.zaltenix.repository.MemberRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MemberViewModelTest : ServerTest() {

    @Test
    fun withoutPlayTheScreenEndsUnpaidOnTheFailureViewAndReadsTheLevel() {
        loginAsGuest()
        val model = MemberViewModel(MemberRepository())
        model.startBilling(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        model.loadMemberLevel()
        // Both conditions are awaited together, because billing setup and the level request finish
        // independently of each other.
        idleMainUntil { model.getStatus() == 2 && model.getMemberLevel() != null }
        assertEquals(2, model.getStatus())
        assertFalse(model.getMemberLevel()!!.isVip)
    }

    @Test
    fun aGuestIsAskedToLogInInsteadOfBuying() {
        // The guest level is written straight into UserSession with no server call, and cleared at
        // the end because the session is shared across tests.
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "GUEST")
        val model = MemberViewModel(MemberRepository())
        // The prompt is decided synchronously, so the assertion needs no looper idling first.
        model.onSubscribeClick(app)
        assertTrue(model.isLoginPromptShown())
        UserSession.memberLevel = null
    }
}
