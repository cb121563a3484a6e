/*
 * Shows SettingHobbyScreen for a new guest, picks the anime interest and presses the open button.
 * It then checks that the activity finished, MainActivity was started, and the choice was saved to
 * the server profile.
 */
package com.zaltenix.ui.login

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.zaltenix.MainActivity
import com.zaltenix.R
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.me.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The interest choice a new user makes after the first login, as SettingHobbyActivity shows it. */
@Config(qualifiers = "w360dp-h800dp")
class SettingHobbyScreenTest : ServerTest() {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun theChoiceIsSavedToTheProfileThenTheMainScreenOpens() {
        loginAsGuest()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view model gets its own UserRepository, and the profile is read back through another
        // one, so the check goes through the server.
        activity.setContent { SettingHobbyScreen(SettingHobbyViewModel(UserRepository())) }
        rule.onNodeWithText(app.getString(R.string.login_interest_anime)).performClick()
        rule.onNodeWithText(app.getString(R.string.login_hobby_open)).performClick()
        idleMainUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val profile = call { UserRepository().fetchProfile() }
        // Picking anime must store preferGender 0 and preferStyle 1. Both are compared as one pair
        // so a failure reports both values.
        assertEquals(0 to 1, profile.preferGender to profile.preferStyle)
    }
}
