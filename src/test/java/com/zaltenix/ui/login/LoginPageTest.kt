/*
 * Drives the login page's Compose UI with a real LoginViewModel and UserRepository against the
 * test server. It covers guest, Google and phone login, and binding a phone number to a guest
 * account. show() sets the login arguments before setting content. Each login ends by checking
 * that the activity finished, started the next screen and showed the success toast, and the result
 * is confirmed from the fetched profile. SMS codes are read from the server log captured by
 * serverLogOf, and the Google account and default locale are restored after every test because
 * tests change them globally.
 */
package com.zaltenix.ui.login

import account.UserSession
import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import com.zaltenix.FreshChoreographerRule
import com.zaltenix.R
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.me.idleMainUntil
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast
import standin.credentials.GoogleAccountProvider

/** The login page with its view model, as LoginActivity shows them, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h800dp")
class LoginPageTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private val users = UserRepository()
    private val model = LoginViewModel(users)
    /**
     * The activity is lazy, so it is built only when a test first shows the page.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * Captured when the test instance is created, before any test changes them, so restore() can
     * put them back.
     */
    private val defaultAccount = GoogleAccountProvider.account
    private val defaultLocale = Locale.getDefault()

    @After
    fun restore() {
        GoogleAccountProvider.account = defaultAccount
        Locale.setDefault(defaultLocale)
    }

    /**
     * loginType is -1 for the login tests and 1 for binding. showGuest is true only in the guest
     * test, which clicks the guest button.
     */
    private fun show(loginType: Int, showGuest: Boolean) {
        model.setLoginArgs(loginType, showGuest)
        activity.setContent { LoginZhCnPage(model) }
    }

    private fun text(id: Int) = rule.onNodeWithText(app.getString(id))

    /**
     * The text fields in layout order: 0 is the phone number and 1 is the code.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]

    /** Types the number, asks for a code and gives the code the server sent to it. */
    private fun sendCodeTo(phone: String): String {
        field(0).performTextInput(phone)
        // The log is captured only while the code is requested. Waiting for the countdown to start
        // ensures the request has finished before capture ends.
        val log = serverLogOf {
            text(R.string.login_get_verification_code).performClick()
            idleMainUntil { model.getCountdown() > 0 }
        }
        // The four digits are taken from the log line for this number, and the !! fails the test
        // if no such line was logged.
        return Regex("SMS code for $phone: (\\d{4})").find(log)!!.groupValues[1]
    }

    /** The page closed after a login and opened [next]. */
    private fun assertLoggedInAndOpened(next: Class<*>) {
        idleMainUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(next.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGuestLogsInAndGoesOnToTheHobbyChoice() {
        show(-1, true)
        text(R.string.login_guest).performClick()
        assertLoggedInAndOpened(SettingHobbyActivity::class.java)
        assertTrue(call { users.fetchProfile() }.nickName.startsWith("Guest"))
    }

    @Test
    fun googleLogsInWithThePickedAccount() {
        // With the credential service marked unavailable, the login is expected to use the account
        // set on GoogleAccountProvider, whose email the profile must then hold.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        GoogleAccountProvider.account = "ann@example.com"
        show(-1, false)
        text(R.string.login_google).performClick()
        assertLoggedInAndOpened(SettingHobbyActivity::class.java)
        assertTrue(UserSession.isGoogleLogin())
        assertEquals("ann@example.com", call { users.fetchProfile() }.googleEmail)
    }

    @Test
    fun phoneLogsInWithTheSmsCodeOnceTheCodeIsWhole() {
        // The phone button is offered in mainland China.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        show(-1, false)
        text(R.string.login_phone).performClick()
        val phone = "13800138000"
        val code = sendCodeTo(phone)
        // The button counts down once the code is sent.
        rule.onNodeWithText("60s").assertExists()
        // Moving the main looper clock forward three seconds takes the countdown label from 60s to
        // 57s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rule.onNodeWithText("57s").assertExists()
        val log = serverLogOf {
            // Three digits are entered, then the button labelled with login_title is clicked,
            // which must send nothing. The last digit completes the code, and the same click then
            // logs in.
            field(1).performTextInput(code.take(3))
            text(R.string.login_title).performClick()
            field(1).performTextInput(code.drop(3))
            text(R.string.login_title).performClick()
            assertLoggedInAndOpened(SettingHobbyActivity::class.java)
        }
        // Only the whole code was sent: with three digits the button did nothing.
        assertEquals(1, Regex("POST /app/auth/mobile/login").findAll(log).count())
        assertTrue(UserSession.isPhoneLogin())
        assertEquals(phone, call { users.fetchProfile() }.phonenumber)
    }

    @Test
    fun bindModeBindsThePhoneToTheAccount() {
        // Binding needs a logged-in account to attach the phone number to.
        loginAsGuest()
        show(1, false)
        text(R.string.login_bind_phone).assertExists()
        val phone = "13800138001"
        // The code goes into field 1, as in the phone login test.
        field(1).performTextInput(sendCodeTo(phone))
        text(R.string.login_bind).performClick()
        idleMainUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.general_bind_success), ShadowToast.getTextOfLatestToast())
        assertEquals(phone, call { users.fetchProfile() }.phonenumber)
    }
}
