/*
 * Tests UserSession against real MMKV storage: a saved login reloads after MMKV is initialised
 * again, and logout empties the store and posts an AuthEvent. The test instance subscribes itself
 * to the default bus and collects every AuthEvent code in events. setUp logs out before
 * registering, so that logout's event is never recorded.
 */
package account

import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.zaltenix.json.LoginVo
import event.AuthEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VersionTestApp::class)
class UserSessionTest {
    private val events = ArrayList<Int>()

    @Subscribe
    fun onAuth(event: AuthEvent) {
        events.add(event.code())
    }

    @Before
    fun setUp() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        UserSession.logout()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun savedLoginSurvivesANewProcess() {
        UserSession.setLoginVo(LoginVo(accessToken = "tok", grantType = "google"))
        // Initialising MMKV again imitates a new process, so loadLoginVo has to read the token and
        // the grant type back from storage.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        UserSession.loadLoginVo()
        assertEquals("tok", UserSession.accessToken)
        assertTrue(UserSession.isGoogleLogin())
        assertTrue(UserSession.ensureLoggedIn())
    }

    @Test
    fun logoutClearsTheStoreAndPostsTheAuthEvent() {
        UserSession.setLoginVo(LoginVo(accessToken = "tok"))
        UserSession.userId = "7"
        UserSession.logout()
        assertEquals(listOf(45057), events)
        assertEquals("", UserSession.userId)
        UserSession.loadLoginVo()
        // With the store empty, ensureLoggedIn(true) fails and posts a second 45057 event, as the
        // list below shows.
        assertFalse(UserSession.ensureLoggedIn(true))
        assertEquals("", UserSession.accessToken)
        assertEquals(listOf(45057, 45057), events)
    }
}
