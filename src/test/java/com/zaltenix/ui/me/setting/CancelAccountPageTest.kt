/*
 * Drives the account deletion page through its UI. The test checks that the tip is shown, that the
 * delete button opens an alert, and that confirming removes the account on the server and clears
 * the local session. The old login is then put back into UserSession to show the server now
 * refuses it with 401, so the test covers more than a local token drop.
 */
package com.zaltenix.ui.me.setting

import account.UserSession
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.drake.net.exception.ResponseException
import com.zaltenix.R
import com.zaltenix.network.ServerTest
import com.zaltenix.ui.me.idleMainUntil
import com.zaltenix.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import com.zaltenix.FreshChoreographerRule
import org.junit.Test
import org.robolectric.Robolectric

class CancelAccountPageTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun deletingAfterTheAlertRemovesTheAccountAndLogsOut() {
        val login = loginAsGuest()
        // The Me tab has read the profile, which is where the session's user id comes from.
        UserSession.userId = call { UserRepository().fetchProfile() }.id
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = SettingViewModel(UserRepository())
        activity.setContent { CancelAccountPage(model) {} }
        rule.onNodeWithText(app.getString(R.string.setting_cancel_tip_1_title)).assertExists()
        // The title bar and the button both say it; the button comes last.
        rule.onAllNodesWithText(app.getString(R.string.setting_delete_account)).onLast().performClick()
        rule.onNodeWithText(app.getString(R.string.general_confirm)).performClick()
        // Deletion completes on the main looper; an emptied access token marks the logout.
        idleMainUntil { UserSession.accessToken.isEmpty() }
        assertEquals("", UserSession.accessToken)
        // Restores the deleted account's token so the request below carries it.
        UserSession.setLoginVo(login)
        try {
            call { UserRepository().fetchProfile() }
            fail("the deleted account was still served")
        } catch (e: ResponseException) {
            // The ResponseException's tag holds the HTTP status here, and 401 shows the account is
            // no longer served.
            assertEquals(401, e.tag)
        }
    }
}
