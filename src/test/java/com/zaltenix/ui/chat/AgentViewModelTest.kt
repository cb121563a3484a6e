/*
 * Loads a mate into AgentViewModel and toggles follow on and off. After each toggle it loads a
 * fresh model, so the value checked is the server's and not just the first model's.
 */
package com.zaltenix.ui.chat

import android.os.Looper
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ApiRepository
import com.zaltenix.ui.chat.viewmodel.AgentViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The mate details page's model against the stand-in server. */
class AgentViewModelTest : ServerTest() {

    /**
     * Steps the paused Robolectric main looper 50 ms at a time and sleeps 10 ms so network threads
     * can deliver. The assertion fails after ten seconds.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun loaded(code: String) = AgentViewModel(ApiRepository()).apply {
        loadMate(code)
        // The load counts as done once mate carries the requested code.
        idleUntil { mate.mateCode == code }
    }

    @Test
    fun aMateIsShownAndFollowedThenUnfollowed() {
        loginAsGuest()
        val code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
        val model = loaded(code)
        assertTrue(model.mate.mateName.isNotEmpty())
        assertFalse(model.mate.isFollow)
        model.toggleFollow()
        // Also waits for isFollowRequesting to clear, so the second toggle cannot overlap the
        // first request.
        idleUntil { model.mate.isFollow && !model.isFollowRequesting }
        assertTrue(loaded(code).mate.isFollow)
        model.toggleFollow()
        idleUntil { !model.mate.isFollow && !model.isFollowRequesting }
        assertEquals(false, loaded(code).mate.isFollow)
    }
}
