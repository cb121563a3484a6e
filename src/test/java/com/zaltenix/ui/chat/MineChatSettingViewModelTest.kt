/*
 * Edits the per-mate and the global settings of MineChatSettingViewModel, saves them, and reads
 * them back with a new model. Each test therefore checks only what reached the server. loaded
 * builds a model and waits until loadSettings replaces config. saved checks there are edits,
 * saves, and waits for a new toast as the sign that the save has finished. The tests set mode 1
 * before editing the global fields.
 */
package com.zaltenix.ui.chat

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** How a mate sees me: the per-mate and the global setting saved to the stand-in server and loaded again. */
class MineChatSettingViewModelTest : ServerTest() {
    private lateinit var code: String
    private lateinit var activity: FragmentActivity

    @Before
    fun loginAndPickAMate() {
        loginAsGuest()
        code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
        // save takes an activity, built once per test.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun loaded(): MineChatSettingViewModel {
        val model = MineChatSettingViewModel(UserRepository())
        // Load completion is detected by identity: config must become a different object, even if
        // its contents match.
        val before = model.config
        model.loadSettings(code)
        idleUntil { model.config !== before }
        return model
    }

    private fun saved(model: MineChatSettingViewModel) {
        // The edits must show as changes before saving.
        assertTrue(model.hasChanges())
        // The toast count is cumulative within a test, so only a count above this one ends the
        // wait.
        val toasts = ShadowToast.shownToastCount()
        model.save(activity)
        idleUntil { ShadowToast.shownToastCount() > toasts }
    }

    @Test
    fun theMatesSettingIsSavedAndLoadedAgain() {
        val model = loaded()
        model.designNickName = "Sam"
        model.designGender = 1
        model.designIntro = "an old friend"
        saved(model)
        val again = loaded()
        assertEquals("Sam", again.designNickName)
        assertEquals(1, again.designGender)
        assertEquals("an old friend", again.designIntro)
    }

    @Test
    fun theGlobalSettingGoesToTheMemberAndComesBackAsGlobal() {
        val model = loaded()
        model.mode = 1
        model.globalNickName = "Kim"
        model.globalGender = 2
        saved(model)
        val again = loaded()
        assertEquals("Kim", again.globalNickName)
        assertEquals(2, again.globalGender)
    }

    @Test
    fun usingTheGlobalSettingForAMateWithNoOwnValuesIsSaved() {
        // The member first gets a global nickname, so the mate has a global value to use while it
        // has no own values.
        val global = loaded()
        global.mode = 1
        global.globalNickName = "Kim"
        saved(global)
        val model = loaded()
        model.setUseGlobal(true)
        saved(model)
        // After switching to the global setting, designScope is expected to read back as 1.
        assertEquals(1, loaded().designScope)
    }
}
