/*
 * Loads the voice list once per test through SpeechViewModel after a guest login, then checks the
 * gender filter and how a tap on the chosen voice changes the preview. The @Before loop pumps the
 * main looper until the filtered list is non-empty or ten seconds pass. It does not fail on
 * timeout, so an empty list shows up in the assertions.
 */
package com.zaltenix.ui.create

import android.os.Looper
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.SpeechViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The voice page: the stand-in server's voices by the tab's gender, and their previews. */
class SpeechViewModelTest : ServerTest() {
    private val model = SpeechViewModel(CreateRepository())

    @Before
    fun loadVoices() {
        loginAsGuest()
        // Loaded with null; the first test then expects no voice to be selected.
        model.loadTimbres(null)
        val end = System.currentTimeMillis() + 10_000
        while (model.getFilteredTimbres().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theFirstTabListsFemaleVoicesTheSecondMale() {
        assertNull(model.getSelectedTimbre())
        assertEquals(listOf("VOICE_WARM_F", "VOICE_BRIGHT_F"), model.getFilteredTimbres().map { it.voiceCode })
        model.filterByGender(1)
        assertEquals(listOf("VOICE_DEEP_M", "VOICE_CLEAR_M"), model.getFilteredTimbres().map { it.voiceCode })
    }

    @Test
    fun tappingTheChosenVoiceWhileAnotherPlaysPreviewsIt() {
        // The destructuring needs at least two voices in the first tab and takes the first two.
        val (chosen, playing) = model.getFilteredTimbres().toList()
        model.chooseTimbre(chosen)
        model.setPreviewTimbre(playing)
        // The preview is pointed at the other voice with play state 2 set by hand, so playVoice on
        // the chosen voice starts from that state.
        model.setPlayState(2)
        model.playVoice(chosen)
        // Idled once so that anything playVoice posted to the main looper has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chosen, model.getPreviewTimbre())
        assertEquals(3, model.getPlayState())
    }
}
