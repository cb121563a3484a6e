/*
 * Creates a conversation by submitting a message to the first recommended mate, then shows
 * ConversationPage with a ConversationViewModel. It long-presses the mate's row, picks delete and
 * confirms. The model's items must empty, and so must the server's first page of type 1
 * connections. The content is set on an activity built by Robolectric, hence the empty compose
 * rule.
 */
package com.zaltenix.ui.connect

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.fragment.app.FragmentActivity
import com.zaltenix.FreshChoreographerRule
import com.zaltenix.R
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.RecommendMates
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ChatRepository
import com.zaltenix.repository.ConversationRepository
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** The connect tab's conversation list against the stand-in server. */
class ConversationPageTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aLongPressedConversationIsDeletedOnConfirm() {
        loginAsGuest()
        val mate = call { RecommendMates(RecommendListRequestBean()) }.first()
        // Submitting alone creates the conversation on the server; no chat page is opened.
        call { ChatRepository().submit(mate.mateCode, "hello") }
        // A lambda, so the server's list is fetched only when called after the delete.
        val serverList = { call { ConversationRepository().fetchConnectionPage(ConnectionPageRequest(pageSize = 20, pageNum = 1, type = 1)) }.records }
        val model = ConversationViewModel(ConversationRepository())
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent { ConversationPage(model) {} }
        // waitFor runs the main looper until the model has loaded the conversation.
        waitFor { model.items.isNotEmpty() }

        compose.onNodeWithText(mate.mateName).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(R.string.general_delete)).performClick()
        // The delete goes out only after this confirm click.
        compose.onNodeWithText(app.getString(R.string.general_confirm)).performClick()
        waitFor { model.items.isEmpty() }
        assertTrue(serverList().isEmpty())
    }
}
