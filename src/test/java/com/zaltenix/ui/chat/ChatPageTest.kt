/*
 * Shows ChatPage for the first recommended mate with a real ChatViewModel and sends "hello". It
 * then long-presses the reply bubble and picks like, then dislike, from its menu. Each choice is
 * checked on the model's last message and on the last record listChats returns from the server.
 */
package com.zaltenix.ui.chat

import account.KeyValueStore
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.zaltenix.R
import com.zaltenix.json.ChatRequestVo
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ChatRepository
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.utils.manager.SpeechRecognizerHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat page against the stand-in server. */
class ChatPageTest : ServerTest() {
    /**
     * An empty rule, because the content is set on an activity built by Robolectric rather than by
     * the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The compose clock is advanced by hand alongside the looper, so menus and animations
            // move on while the test waits.
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(10)
        }
    }

    @Test
    fun aLongPressOnAReplyLikesAndDislikesIt() {
        // Auto play is off, so the reply is not spoken.
        KeyValueStore.putBoolean("KEY_AUTO_PLAY", false)
        loginAsGuest()
        val mateCode = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
        val model = ChatViewModel(SpeechRecognizerHelper(), ChatRepository())
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { ChatPage(mateCode, model) {} }
        // The chat has opened once the prologue message with id "-1" is in the list.
        idleUntil { model.messages.any { it.id == "-1" } }
        model.sendMessage("hello")
        // Four messages: the two opening ones, the user's and the reply; isAnswering false means
        // the reply is complete.
        idleUntil { model.messages.size == 4 && !model.messages.last().isAnswering }
        val reply = model.messages.last()
        // A lambda, so each use fetches the server's list again after the like or dislike.
        val serverReply = { call { ChatRepository().listChats(ChatRequestVo(mateCode = mateCode)) }.records.last() }

        compose.onNodeWithText(reply.content).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(R.string.chat_menu_like)).performClick()
        idleUntil { model.messages.last().isLike == 1 }
        // The model's reply and the server's last record must be the same message.
        assertEquals(reply.id, serverReply().id)
        assertEquals(1, serverReply().isLike)

        compose.onNodeWithText(reply.content).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(R.string.chat_menu_dislike)).performClick()
        idleUntil { model.messages.last().isDislike == 1 }
        assertEquals(1, serverReply().isDislike)
    }
}
