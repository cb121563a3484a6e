/*
 * Runs the launcher flow from SplashActivity in a single process. Each step idles the main looper,
 * takes the next started intent, destroys the old screen and builds the next one from that intent.
 * Screen text is gathered by walking the window's view tree for Compose roots and flattening their
 * semantics trees. Native graphics mode lets the decor view be drawn into a bitmap. One test
 * server serves the whole class, and its URL is set as a system property before any test runs.
 */
package com.zaltenix

import account.KeyValueStore
import account.UserSession
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.zaltenix.base.App
import com.zaltenix.network.NetworkClient
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.SplashActivity
import com.zaltenix.ui.guide.GuidePageActivity
import com.zaltenix.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The app started whole from its launcher, with the real App, against the stand-in server: prints what
 * each screen shows and saves it as a PNG under target/screens (README names the command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<App>()

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 asks for any free port, so the real address is read back from baseUrl.
            server = StandInServer.start(0)
            System.setProperty(NetworkClient.HOST_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Collects a node's own text and then its children's, depth first, so the texts come out in
     * semantics tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * A view that is a Compose root yields itself, a ViewGroup yields the roots found under each
     * of its children, and any other view yields none.
     */
    private fun roots(view: View): List<ViewRootForTest> =
        (view as? ViewRootForTest)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()

    // 打印当前界面的文字并保存截图
    private fun show(name: String, screen: ActivityController<*>): List<String> {
        // Flushes pending main-looper work first, so the texts and pixels reflect the screen after
        // its start-up posts.
        shadowOf(Looper.getMainLooper()).idle()
        val view = screen.get().window.decorView
        val shown = roots(view).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        println("== $name: ${shown.joinToString(" | ")}")
        // The bitmap uses the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // The quality value of 100 is ignored for PNG, which is lossless. Each run overwrites the
        // file of the same name.
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return shown
    }

    // 启动页等待 1 秒后打开的下一个页面
    private fun <T : android.app.Activity> next(from: ActivityController<*>, type: Class<T>): ActivityController<T> {
        // 1100 ms covers the one-second wait with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Takes and removes the latest start the shadow recorded. The old screen is destroyed only
        // after its successor's class has been checked.
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        from.pause().stop().destroy()
        return Robolectric.buildActivity(type, intent).setup()
    }

    @Test
    fun freshInstallShowsTheGuideThenLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        show("1-splash", splash)
        val guide = next(splash, GuidePageActivity::class.java)
        show("2-guide", guide)
        // Three taps on the guide's button page through the guide; the last one leaves it for
        // login.
        repeat(3) {
            rule.onAllNodesWithText(app.getString(R.string.guide_btn_text)).onFirst().performClick()
            rule.waitForIdle()
        }
        val login = next(guide, LoginActivity::class.java)
        assertTrue(show("3-login", login).contains(app.getString(R.string.login_guest)))
        login.pause().stop().destroy()
    }

    @Test
    fun savedLoginShowsHomeWithTheServersMates() {
        // A guest login saved beforehand, together with the guide flag set to true, sends the
        // splash straight to MainActivity.
        UserSession.setLoginVo(runBlocking { UserRepository().loginAsGuest() })
        KeyValueStore.put("KEY_SHOW_GUIDE_FLAG", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = next(splash, MainActivity::class.java)
        val mates = listOf("Aria", "Kenji", "Luna", "Orion", "Mira", "Theo", "Sable", "Juniper")
        // Home loads its mates asynchronously, so the test waits up to 10 seconds for any one of
        // the server's mate names to appear.
        rule.waitUntil(10_000) { mates.any { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        assertTrue(show("4-home", main).any { it in mates })
        main.pause().stop().destroy()
    }
}
