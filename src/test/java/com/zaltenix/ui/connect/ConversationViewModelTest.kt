/*
 * Covers refresh, next-page loading and deleting in ConversationViewModel, and how it recovers
 * when requests fail. One submitted message gives exactly one conversation. So a second page must
 * add nothing, and after the delete a new model must find the list empty. With the server stopped,
 * each failed request is counted by the toast it shows.
 */
package com.zaltenix.ui.connect

import androidx.fragment.app.FragmentActivity
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.RecommendMates
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ChatRepository
import com.zaltenix.repository.ConversationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ConversationViewModelTest : ServerTest() {
    @Test
    fun listsTheChatsAndDeletesOne() {
        loginAsGuest()
        val code = call { RecommendMates(RecommendListRequestBean()) }.first().mateCode
        call { ChatRepository().submit(code, "hello") }
        val model = ConversationViewModel(ConversationRepository())
        model.refresh()
        waitFor { model.items.isNotEmpty() && !model.isRefreshing }
        assertEquals(listOf(code), model.items.map { it.mateCode })
        assertEquals("hello", model.items[0].latestChat)
        // Forced true so loadNextPage asks, even though the first page held everything.
        model.isHasMore = true
        model.loadNextPage()
        // The second call comes while the first is still loading; page 2 afterwards shows only one
        // was counted.
        model.loadNextPage()
        waitFor { !model.isLoadingMore }
        assertEquals(2, model.page)
        // The empty second page leaves the list unchanged.
        assertEquals(listOf(code), model.items.map { it.mateCode })
        // selected is set to the conversation before deleteConversation is called.
        model.selected = model.items[0]
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        model.deleteConversation(activity, code)
        waitFor { model.items.isEmpty() }
        val model2 = ConversationViewModel(ConversationRepository())
        var refreshed = false
        // The callback marks the end of the load even when the list stays empty, which waiting on
        // items could not show.
        model2.refresh { refreshed = true }
        waitFor { refreshed }
        assertTrue(model2.items.isEmpty())
    }

    @Test
    fun aFailedRefreshEndsTheSpinnerAndAFailedNextPageIsAskedAgain() {
        loginAsGuest()
        server.stop()
        val model = ConversationViewModel(ConversationRepository())
        model.refresh()
        // The first toast marks the failed refresh.
        waitFor { ShadowToast.shownToastCount() == 1 }
        assertFalse(model.isRefreshing)
        model.isHasMore = true
        model.loadNextPage()
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertFalse(model.isLoadingMore)
        // page stays 1 after the failed next page, so the next attempt asks for the same page
        // again.
        assertEquals(1, model.page)
    }
}
