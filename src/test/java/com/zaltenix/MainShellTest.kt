/*
 * Drives MainActivity end to end under Robolectric against a local test server. Each test logs in
 * first; launch then builds the activity and idles the main looper until the member level arrives,
 * so the screen's start-up requests have finished. Taps reach the Compose root by screen position,
 * and results are read from MainViewModel and from the text on screen. FreshChoreographerRule
 * re-points Compose's dispatcher before each test.
 */
package com.zaltenix

import account.UserSession
import android.view.KeyEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.zaltenix.base.App
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.create.CreateAgentActivity
import com.zaltenix.ui.me.idleMainUntil
import com.zaltenix.viewmodel.MainViewModel
import event.AuthEvent
import event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/** The main screen as the app opens it: MainActivity with the real App, its MainPage and MainViewModel. */
@Config(application = App::class)
class MainShellTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val rule = createEmptyComposeRule()

    private lateinit var main: ActivityController<MainActivity>
    /**
     * The model is looked up from the current activity on each read, so after a relaunch it is the
     * new activity's MainViewModel.
     */
    private val model get() = ViewModelProvider(main.get())[MainViewModel::class.java]

    /** Opens the main screen and waits for the level that its start and resume read from the server. */
    private fun launch() {
        // The level is kept in memory only; a new process starts without one.
        UserSession.memberLevel = null
        // setup() takes the activity through create, start and resume, and their requests fetch
        // the level. Clearing the level first makes the wait below mean a fresh answer.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMainUntil { UserSession.memberLevel != null }
    }

    /** Taps slot [slot] (0 to 4) of the 60 dp bottom bar. */
    private fun tapBar(slot: Int) {
        // The bar is split into five equal slots. The tap lands at a slot's centre, 30 dp above
        // the bottom, which is mid-height of the 60 dp bar. On a root 1000 px wide, slot 2 is
        // tapped at x = 1000 × 2.5 / 5 = 500.
        rule.onRoot().performTouchInput { click(Offset(width * (slot + 0.5f) / 5, height - 30.dp.toPx())) }
        rule.waitForIdle()
    }

    private fun loginWithGoogle() =
        UserSession.setLoginVo(call { UserRepository().loginWithGoogle(GOOGLE_TOKEN) })

    private fun shown(res: Int) = rule.onNodeWithText(app.getString(res)).assertExists()

    @Test
    fun theBottomBarSwitchesTabs() {
        loginAsGuest()
        launch()
        tapBar(1)
        // Slot 1 is the connect tab, and its page shows the mine_attention text.
        assertEquals("connect", model.currentPage.value)
        shown(R.string.mine_attention)
    }

    @Test
    fun aLoginChangeOnAnotherTabSelectsHomeInTheBar() {
        loginAsGuest()
        launch()
        tapBar(1)
        // 45057 is the sign-in-or-out code. The main screen answers it by selecting home, even
        // though the connect page was showing.
        EventBus.post(AuthEvent(45057))
        rule.waitForIdle()
        assertEquals("home", model.currentPage.value)
        // The tab left behind opens again when tapped.
        tapBar(1)
        assertEquals("connect", model.currentPage.value)
        shown(R.string.mine_attention)
    }

    @Test
    fun createOpensTheLoginPromptForAGuest() {
        loginAsGuest()
        launch()
        tapBar(2)
        // Slot 2 is create. A guest gets the login prompt instead of a new screen.
        shown(R.string.login_alert_content_title)
    }

    @Test
    fun createOpensTheCreateScreenUnderTheLimit() {
        loginWithGoogle()
        launch()
        tapBar(2)
        // The create screen is started asynchronously, so the test waits until a start is recorded
        // before checking its class.
        idleMainUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        assertEquals(CreateAgentActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun createOpensTheLimitDialogAtTheLimit() {
        loginWithGoogle()
        // A member's limit is five mates.
        repeat(5) {
            // Five mates are created on the server before launch, which reaches the limit, so slot
            // 2 raises showUpgradeDialog and starts no activity.
            call { CreateRepository().createAgent(CreateAgentRequestBean(characterCode = listOf("GENTLE"), gender = 2, isPublic = 0, mateName = "M$it")) }
        }
        launch()
        tapBar(2)
        idleMainUntil { model.showUpgradeDialog }
        shown(R.string.alert_unlock_member_create_limit_title)
        assertEquals(null, shadowOf(main.get()).peekNextStartedActivity())
    }

    @Test
    fun theFirstBackToastsAndTheSecondFinishes() {
        loginAsGuest()
        launch()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.get().dispatchKeyEvent(back)
        idleMainUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.general_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.get().isFinishing)
        // Sent right after the toast appears, the second press finishes the activity.
        main.get().dispatchKeyEvent(back)
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun theUpdateDialogShowsOnlyForANewerVersion() {
        loginAsGuest()
        launch()
        // Waits until the version request has answered. The answer equals the manifest's 1.4.3, so
        // no update dialog may appear.
        idleMainUntil { model.latestVersion.versionCode == "1.4.3" }
        assertEquals("1.4.3", model.latestVersion.versionCode)
        rule.onNodeWithText(app.getString(R.string.alert_update_version_title)).assertDoesNotExist()
        main.pause().stop().destroy()
        // The same server, now answering a newer version than the manifest's 1.4.3.
        val port = server.port
        server.stop()
        // Restarting on the same port keeps the address the tests already use valid, while the
        // server now reports 1.4.4.
        server = StandInServer.start(port, appVersion = "1.4.4")
        loginAsGuest()
        launch()
        idleMainUntil { model.newVersionAvailable }
        shown(R.string.alert_update_version_title)
    }

    @Test
    fun resumingPutsTheServersLevelIntoTheSession() {
        loginAsGuest()
        launch()
        assertTrue(UserSession.isGuest() && !UserSession.isVip())
        main.pause()
        // Meanwhile the guest binds a Google account and becomes a member, while the session holds a VIP level.
        call { ApiClient.authBinding(AuthBindingRequest(bindType = 1, idTokenString = GOOGLE_TOKEN)) }
        // A made-up LV1 level makes isVip true. The check after resume therefore proves that
        // resuming overwrote it with the server's answer.
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "LV1")
        assertTrue(UserSession.isVip())
        main.resume()
        // LV0 is neither guest nor VIP, which the last assertion checks.
        idleMainUntil { UserSession.memberLevel?.levelCode == "LV0" }
        assertEquals("LV0", UserSession.memberLevel?.levelCode)
        assertFalse(UserSession.isVip() || UserSession.isGuest())
    }

    private companion object {
        const val GOOGLE_TOKEN = "stand-in-google:ann@zaltenix.test"
    }
}
