/*
 * Launches ZalteNixWebViewActivity with title and url extras, then checks its Compose toolbar and
 * embedded WebView through Robolectric's WebView shadow. The WebView lives in the view tree rather
 * than the semantics tree, so it is found by walking the decor view. The first clickable node is
 * used as the back button. The shadow's canGoBack flag decides whether back steps through history
 * or finishes the activity.
 */
package com.zaltenix.ui.webview

import account.VersionTestApp
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.zaltenix.FreshChoreographerRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VersionTestApp::class)
class ZalteNixWebViewActivityTest {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * The loopback URL is never fetched; the shadow only records the load.
     */
    private fun launch(): ActivityScenario<ZalteNixWebViewActivity> {
        val context = ApplicationProvider.getApplicationContext<VersionTestApp>()
        val intent = Intent(context, ZalteNixWebViewActivity::class.java)
            .putExtra("title", "Terms").putExtra("url", "http://127.0.0.1/terms")
        return ActivityScenario.launch(intent)
    }

    private fun View.findWebView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findWebView() } }

    @Test
    fun showsTheTitleAndBackStepsThroughHistoryBeforeClosing() {
        launch().onActivity { activity ->
            rule.onNodeWithText("Terms").assertExists()
            val webView = activity.window.decorView.findWebView()!!
            assertEquals("http://127.0.0.1/terms", shadowOf(webView).lastLoadedUrl)
            // The shadow keeps no real history, so canGoBack is set by hand.
            shadowOf(webView).setCanGoBack(true)
            rule.onAllNodes(hasClickAction()).onFirst().performClick()
            // goBackInvocations counts calls on the shadow, showing the click went to the page
            // history.
            assertEquals(1, shadowOf(webView).goBackInvocations)
            assertFalse(activity.isFinishing)
            shadowOf(webView).setCanGoBack(false)
            rule.onAllNodes(hasClickAction()).onFirst().performClick()
            // With no history left, the same click closes the activity.
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun theSpinnerShowsUntilThePageClientHearsThePageFinish() {
        launch().onActivity { activity ->
            val spinner = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            spinner.assertExists()
            val webView = activity.window.decorView.findWebView()!!
            // Calls the activity's own client directly, as the WebView would when a load ends.
            shadowOf(webView).webViewClient.onPageFinished(webView, "http://127.0.0.1/terms")
            spinner.assertDoesNotExist()
        }
    }
}
