package com.zaltenix.network

import account.UserSession
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.zaltenix.base.BaseApplication
import com.zaltenix.json.LoginVo
import com.zaltenix.repository.UserRepository
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer

class NetTestApp : BaseApplication()

/**
 * Each test gets a fresh stand-in server on a free port of 127.0.0.1 and the app's own Net set-up
 * (NetworkClient.init), pointed at that server by the zaltenix.api.host property, with nobody logged in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NetTestApp::class)
abstract class ServerTest {
    protected lateinit var server: StandInServer
    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The server this test runs against; a test class may start it with other limits. */
    protected open fun startServer(): StandInServer = StandInServer.start(0)

    @Before
    fun setUpServerAndNet() {
        server = startServer()
        System.setProperty(NetworkClient.HOST_PROPERTY, server.baseUrl)
        MMKV.initialize(app)
        UserSession.logout()
        NetworkClient.init(app)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetworkClient.HOST_PROPERTY)
    }

    protected fun <T> call(block: suspend CoroutineScope.() -> T): T = runBlocking { block() }

    /** Logs in as a new guest, as the login screen does: the session keeps the token the requests then carry. */
    protected fun loginAsGuest(): LoginVo = call { UserRepository().loginAsGuest() }.also { UserSession.setLoginVo(it) }

    /** Runs the main looper, where the view models' requests end, until [cond] holds; fails after ten seconds. */
    protected fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] and returns what the server logged meanwhile (it logs the SMS codes it sends). */
    protected fun serverLogOf(block: () -> Unit): String {
        val saved = System.out
        val captured = ByteArrayOutputStream()
        System.setOut(PrintStream(captured, true))
        try {
            block()
        } finally {
            System.setOut(saved)
        }
        return captured.toString()
    }
}
