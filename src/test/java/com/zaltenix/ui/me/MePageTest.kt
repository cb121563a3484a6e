/*
 * Drives the Me screen and the invite page through Compose UI tests on Robolectric, using the
 * server that ServerTest's helpers talk to. The first test logs in as a guest and clicks the
 * diamond entry on MePage. It then reads the intent that click recorded and builds AwardActivity
 * from that same intent, so the invite page gets whatever extras the Me page put on it, and
 * finally copies the code to the clipboard. The second test puts AwardPage on a bare activity and
 * forces recompositions to check that its scroll offset survives. createEmptyComposeRule launches
 * no activity of its own, so the compose rule searches whatever content the test's activity has
 * set.
 */
package com.zaltenix.ui.me

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.zaltenix.FreshChoreographerRule
import com.zaltenix.R
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.MemberRepository
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.me.diamond.AwardActivity
import com.zaltenix.ui.me.diamond.AwardPage
import com.zaltenix.ui.me.diamond.AwardViewModel
import com.zaltenix.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MePageTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theDiamondEntryOpensTheInvitePageWhoseButtonCopiesTheInviteCode() {
        loginAsGuest()
        val me = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        me.setContent { MePage(me, MeViewModel(UserRepository()), MainViewModel(MemberRepository())) }
        // Under Robolectric the click starts nothing; the intent is only recorded, and
        // nextStartedActivity takes it from the shadow's queue.
        compose.onNodeWithText(app.getString(R.string.mine_diamond)).performClick()
        val opened = shadowOf(me).nextStartedActivity
        assertEquals(AwardActivity::class.java.name, opened.component?.className)

        Robolectric.buildActivity(AwardActivity::class.java, opened).setup()
        // The copy button sits in the scrolling column, so it is scrolled into view before the
        // click.
        compose.onNodeWithText(app.getString(R.string.mine_award_copy_award_link)).performScrollTo().performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied code is read back as the plain text of the clip's first item.
        assertEquals("Ky4far", clipboard.primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun theInvitePageKeepsItsScrollWhenItRecomposes() {
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = AwardViewModel()
        // Held in Compose state, so writing it below invalidates the content lambda and recomposes
        // it.
        val backs = mutableIntStateOf(0)
        page.setContent {
            // A new back action each time [backs] changes makes the page compose again.
            val n = backs.intValue
            AwardPage(vm) { backs.intValue = n + 1 }
        }
        // The page's column, which holds the award list's own scroller.
        val scroller = compose.onAllNodes(hasScrollAction()).onFirst()
        // VerticalScrollAxisRange.value() is the current scroll offset in pixels, so 0 means the
        // page is at the top.
        fun scrolled() = scroller.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value()
        scroller.performTouchInput { swipeUp() }
        compose.waitForIdle()
        val before = scrolled()
        // A positive offset proves the swipe moved the page; at zero, the equality check at the
        // end would pass without showing anything.
        assertTrue(before > 0f)
        // Bumping the counter creates a new back lambda, so AwardPage recomposes with a changed
        // parameter.
        backs.intValue++
        compose.waitForIdle()
        // An unchanged offset means the scroll state was remembered across recomposition rather
        // than recreated at the top.
        assertEquals(before, scrolled())
    }
}
