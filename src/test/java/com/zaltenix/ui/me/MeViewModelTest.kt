/*
 * Checks MeViewModel's mate list against the server by creating 21 mates through CreateRepository.
 * The test then pages through them, publishes one and gives it up, each time using idleMainUntil
 * to wait on the main looper until the model's records change. giveUp takes no argument and
 * removes the record chosen earlier with selectAgent, so selectAgent has to run first.
 */
package com.zaltenix.ui.me

import com.zaltenix.R
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MeViewModelTest : ServerTest() {

    @Test
    fun myMatesAreListedPageByPageMadePublicAndGivenUp() {
        loginAsGuest()
        // One more than a page of 20, the newest first.
        val codes = (1..21).map {
            call { CreateRepository().createAgent(CreateAgentRequestBean(characterCode = listOf("GENTLE"), gender = 2, isPublic = 0, mateName = "M$it")) }.field
        }.reversed()
        val model = MeViewModel(UserRepository())
        model.refreshFirstPage()
        idleMainUntil { model.records.size == 20 }
        assertEquals(codes.take(20), model.records.map { it.mateCode })
        // Only 20 of the 21 are loaded, so hasMore stays true; the next page holds the single
        // remaining mate and turns it false.
        assertTrue(model.hasMore)
        model.loadNextPage()
        idleMainUntil { model.records.size == 21 }
        assertEquals(codes, model.records.map { it.mateCode })
        assertFalse(model.hasMore)

        model.selectAgent(1, model.records[1])
        model.updatePermission(1)
        idleMainUntil { model.records[1].isPublished == 1 }
        assertEquals(1, model.records[1].isPublished)
        // Reads the mate back from the server by its code, so the published flag is checked there
        // and not just in the model's own copy.
        assertEquals(1, call { ApiClient.requestByCode(codes[1]) }.isPublished)

        model.giveUp()
        idleMainUntil { model.records.size == 20 }
        assertEquals(app.getString(R.string.general_give_up_success), ShadowToast.getTextOfLatestToast())
        // Removing codes[1] drops the given-up mate and leaves the other 20 in their original
        // order.
        assertEquals(codes - codes[1], model.records.map { it.mateCode })
    }
}
