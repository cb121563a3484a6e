package com.zaltenix.ui.me

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.zaltenix.R
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.MemberRepository
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.me.diamond.AwardActivity
import com.zaltenix.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MePageTest : ServerTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theDiamondEntryOpensTheInvitePageWhoseButtonCopiesTheInviteCode() {
        loginAsGuest()
        val me = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        me.setContent { MePage(me, MeViewModel(UserRepository()), MainViewModel(MemberRepository())) }
        compose.onNodeWithText(app.getString(R.string.mine_diamond)).performClick()
        val opened = shadowOf(me).nextStartedActivity
        assertEquals(AwardActivity::class.java.name, opened.component?.className)

        Robolectric.buildActivity(AwardActivity::class.java, opened).setup()
        compose.onNodeWithText(app.getString(R.string.mine_award_copy_award_link)).performScrollTo().performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Ky4far", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
