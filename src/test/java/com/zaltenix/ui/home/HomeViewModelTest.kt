/*
 * Tests HomeViewModel's recommended feed against the test server after a guest login: following
 * and unfollowing a mate, downloading and playing its prologue audio, and opening chat. For a
 * members-only mate, opening chat shows the membership dialog instead. The model starts loading
 * when it is built, so each test waits for partners before acting. Follow state is confirmed on
 * the server through ConversationRepository's connection page.
 */
package com.zaltenix.ui.home

import account.AudioUrlHelper
import android.app.Activity
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CacheRepository
import com.zaltenix.repository.ConversationRepository
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.ui.chat.ChatActivity
import com.zaltenix.ui.home.viewmodel.HomeViewModel
import com.zaltenix.utils.manager.MediaPlayerManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class HomeViewModelTest : ServerTest() {
    @Test
    fun theFeedShowsTheRecommendedMatesAndFollowsOne() {
        loginAsGuest()
        // No load call is made, because building the model starts fetching the feed.
        val model = HomeViewModel(CacheRepository())
        waitFor { model.partners.isNotEmpty() }
        assertEquals(8, model.partners.size)
        val mate = model.partners[0]
        // followPartner toggles the state: this call follows the unfollowed mate, and the later
        // call with the updated entry unfollows it.
        model.followPartner(0, mate)
        waitFor { model.partners[0].isFollow }
        // The connection page requested with type 2 must list exactly the mates followed, here
        // just this one.
        val followed = call { ConversationRepository().fetchConnectionPage(ConnectionPageRequest(type = 2)) }.records
        assertEquals(listOf(mate.mateCode), followed.map { it.mateCode })
        // The current partners[0] is passed, whose isFollow is now true.
        model.followPartner(0, model.partners[0])
        waitFor { !model.partners[0].isFollow }
        assertTrue(call { ConversationRepository().fetchConnectionPage(ConnectionPageRequest(type = 2)) }.records.isEmpty())
    }

    @Test
    fun thePrologueIsDownloadedAndPlayed() {
        loginAsGuest()
        val model = HomeViewModel(CacheRepository())
        waitFor { model.partners.isNotEmpty() }
        val url = model.partners[0].prologueAudioURL
        // Robolectric's player plays only the files it is told of: the downloaded one lasts a second.
        val file = File(app.cacheDir, AudioUrlHelper.toFileName(url))
        // The path comes from AudioUrlHelper.toFileName in the cache directory, where the download
        // is expected to land, so the registered info matches the file that gets played. MediaInfo
        // takes a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        model.playPrologueAudio(url)
        waitFor { model.playState.intValue == 2 }
        assertTrue(MediaPlayerManager.requireInstance().isPlaying())
    }

    @Test
    fun aMembersOnlyMateOffersMembershipInsteadOfTheChat() {
        loginAsGuest()
        val model = HomeViewModel(CacheRepository())
        waitFor { model.partners.isNotEmpty() }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // first throws if no mate matches, so the feed must contain both a members-only mate and
        // an open one.
        model.openChat(activity, model.partners.first { it.isMemberUse == 1 })
        assertTrue(model.isMemberDialogShown())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Reset by hand, because the flag would otherwise stay true and the second case could not
        // show it stays false.
        model.setMemberDialogShown(false)
        model.openChat(activity, model.partners.first { it.isMemberUse == 0 })
        assertFalse(model.isMemberDialogShown())
        assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
