/*
 * Drives ChatViewModel through opening a chat, sending, sending twice at once, restarting, the
 * daily limit, sending while logged out and a failed reply. The model's messages are shown in a
 * LazyColumn bound to model.listState, so the model's scrolling has a list to act on. The server's
 * daily message limit comes from messageLimit through startServer. A test needing another limit
 * changes the field and runs setUpServerAndNet again. The tests read contentType 4 for the user's
 * bubbles and 3 for the replies.
 */
package com.zaltenix.ui.chat

import account.KeyValueStore
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.fragment.app.FragmentActivity
import com.sun.net.httpserver.HttpServer
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.NetworkClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ChatRepository
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.utils.manager.SpeechRecognizerHelper
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The chat against the stand-in server. The messages are shown in a list bound to the model's list state, as the
 * chat page does (the model scrolls it); the prologue is not played (no audio in these runs).
 */
class ChatViewModelTest : ServerTest() {
    /**
     * Read only when startServer runs, so a change takes effect only when the server is started
     * again.
     */
    private var messageLimit = 50L
    private lateinit var model: ChatViewModel

    override fun startServer(): StandInServer = StandInServer.start(0, messageLimit = messageLimit)

    @Before
    fun showTheChat() {
        KeyValueStore.putBoolean("KEY_AUTO_PLAY", false)
        // Built after NetworkClient.init and the logout in ServerTest's set-up.
        model = ChatViewModel(SpeechRecognizerHelper(), ChatRepository())
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            LazyColumn(state = model.listState) { items(model.messages.size) { Text(model.messages[it].content) } }
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun firstMate() = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode

    @Test
    fun aChatOpensWithTheMateAndAMessageGetsItsReply() {
        loginAsGuest()
        model.initChat(firstMate())
        idleUntil { model.messages.any { it.id == "-1" } }
        // Opening gives two messages, with content types 2 and 3.
        assertEquals(listOf(2, 3), model.messages.map { it.contentType })
        model.inputText = "hello"
        model.sendCurrentInput()
        // Four messages: the two opening ones, the user's bubble and the finished reply.
        idleUntil { model.messages.size == 4 && !model.messages.last().isAnswering }
        assertEquals(listOf(2, 3, 4, 3), model.messages.map { it.contentType })
        assertEquals("hello", model.messages[2].content)
        assertTrue(model.messages[3].content.isNotEmpty())
        // The test expects sendCurrentInput to clear inputText.
        assertEquals("", model.inputText)
    }

    @Test
    fun aSecondMessageSentWhileTheFirstIsSubmittedKeepsBothBubblesAndReplies() {
        loginAsGuest()
        model.initChat(firstMate())
        idleUntil { model.messages.any { it.id == "-1" } }
        model.sendMessage("one")
        // Sent at once, while the first submit is still in flight; both bubbles and both replies
        // must survive.
        model.sendMessage("two")
        // Six messages: two opening, two user bubbles and two replies, none still answering.
        idleUntil { model.messages.size == 6 && model.messages.none { it.isAnswering } }
        assertEquals(listOf("one", "two"), model.messages.filter { it.contentType == 4 }.map { it.content })
        // drop(4) keeps the two replies; errorType 1 would mark an unanswered one.
        assertTrue(model.messages.drop(4).all { it.contentType == 3 && it.errorType != 1 && it.content.isNotEmpty() })
    }

    @Test
    fun aRestartFadesTheChatAndOpensItAgainWithTheDateAndThePrologue() {
        loginAsGuest()
        model.initChat(firstMate())
        idleUntil { model.messages.any { it.id == "-1" } }
        // restartChat takes a FragmentActivity, built here for it.
        model.restartChat(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        idleUntil { model.messages.size == 4 }
        // The two old messages stay in the list flagged as outmoded; the restart date (type 5) and
        // a new prologue follow.
        assertTrue(model.messages.take(2).all { it.outmoded.value })
        assertEquals(5, model.messages[2].contentType)
        assertTrue(model.messages[2].restartDate.isNotEmpty())
        assertEquals("-1", model.messages[3].id)
        assertFalse(model.messages[3].outmoded.value)
    }

    @Test
    fun theDailyLimitBlocksSendingAndKeepsTheUserBubble() {
        // Stops the server started with limit 50, then reruns the whole set-up with 0, which
        // starts a new server and initialises Net again.
        server.stop()
        messageLimit = 0
        setUpServerAndNet()
        loginAsGuest()
        model.initChat(firstMate())
        idleUntil { model.messages.any { it.id == "-1" } }
        model.sendMessage("hello")
        // sendBlocked is set once the refusal arrives; the user's bubble stays as the last
        // message.
        idleUntil { model.sendBlocked }
        assertEquals(4, model.messages.last().contentType)
    }

    @Test
    fun aMessageWithoutALoginAsksToLogIn() {
        // Nobody is logged in and initChat is not called, so the list holds only the user's
        // bubble.
        model.sendMessage("hello")
        idleUntil { model.showGuestLogin }
        assertEquals(4, model.messages.single().contentType)
    }

    @Test
    fun aFailedReplyIsMarkedUnansweredAndTheNextSendGoesOut() {
        var submits = 0
        // A bare JDK HttpServer on a free port answers /submit with a message and every other path
        // with code 500, so the submit succeeds and the reply fails.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = if (ex.requestURI.path.endsWith("/submit")) {
                submits++
                """{"code":200,"msg":"ok","data":{"id":"7","content":"hello","role":1}}"""
            } else """{"code":500,"msg":"no reply","data":null}"""
            // The HTTP status is 200 either way; the failure is carried in the envelope's code.
            ex.sendResponseHeaders(200, body.toByteArray().size.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        http.start()
        try {
            // Points Net at this server; init builds the client again with the new host.
            System.setProperty(NetworkClient.HOST_PROPERTY, "http://127.0.0.1:${http.address.port}")
            NetworkClient.init(app)
            model.sendMessage("hello")
            // Without initChat only the user's bubble and the failed reply are listed.
            idleUntil { model.messages.size == 2 && !model.messages.last().isAnswering }
            assertEquals(1, model.messages.last().errorType)
            model.sendMessage("again")
            // A second submit reaching the server shows that the failed reply did not block
            // sending.
            idleUntil { submits == 2 }
            assertFalse(model.sendBlocked)
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            http.stop(0)
        }
    }
}
