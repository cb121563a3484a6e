/*
 * Tests the MediaPlayerManager singleton with ShadowMediaPlayer clips whose lengths are registered
 * in setUp. Each test advances the main looper by fixed durations to drive preparation and
 * playback. A listener records "prepared" and "completed" in order, so each test can compare the
 * whole sequence of events. The listener is added before each test and removed after it, along
 * with a stop, because the instance from requireInstance outlives single tests.
 */
package com.zaltenix.utils.manager

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Clips are ShadowMediaPlayer media: a.mp3 lasts 1 s, b.mp3 5 s, both prepare at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPlayerManagerTest {
    /**
     * A single instance is shared by all tests, so any state a test leaves on it must be undone in
     * tearDown.
     */
    private val player = MediaPlayerManager.requireInstance()
    private val events = mutableListOf<String>()
    private val listener = object : MediaPlayerManager.PlayerListener {
        override fun onPrepared() { events += "prepared" }
        override fun onCompletion() { events += "completed" }
    }

    @Before
    fun setUp() {
        // Registers a.mp3 as 1000 ms long; the second argument is its preparation delay, zero
        // here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/clips/a.mp3"), ShadowMediaPlayer.MediaInfo(1000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/clips/b.mp3"), ShadowMediaPlayer.MediaInfo(5000, 0))
        player.addListener(listener)
    }

    @After
    fun tearDown() {
        player.removeListener(listener)
        player.stop()
    }

    /**
     * Advances the looper clock by ms and runs everything that falls due within that time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aClipPlaysOncePreparedAndItsEndIsReported() {
        player.prepareUrl("/clips/a.mp3")
        // idleFor(0) runs what is already queued, here the prepare callback that starts playback.
        idleFor(0)
        assertTrue(player.isPlaying())
        assertEquals(listOf("prepared"), events)

        // 1000 ms covers all of a.mp3, so its completion fires.
        idleFor(1000)
        assertFalse(player.isPlaying())
        assertEquals(listOf("prepared", "completed"), events)
    }

    @Test
    fun pauseHoldsTheClipWithoutEndingIt() {
        player.prepareUrl("/clips/b.mp3")
        idleFor(0)
        player.pause()
        // 6000 ms goes past b.mp3's 5 s length; since no completion is recorded, the pause held
        // the clip.
        idleFor(6000)
        assertFalse(player.isPlaying())
        assertEquals(listOf("prepared"), events)
    }

    @Test
    fun aNewClipReplacesThePlayingOne() {
        player.prepareUrl("/clips/a.mp3")
        idleFor(0)
        player.prepareUrl("/clips/b.mp3")
        // By 1000 ms a.mp3 would have ended; with no "completed" recorded and b.mp3 still playing,
        // a.mp3 was replaced rather than finished.
        idleFor(1000)
        assertTrue(player.isPlaying())
        assertEquals(listOf("prepared", "prepared"), events)
    }

    @Test
    fun stopEndsALoadedClipAndSaysNothingWhenIdle() {
        player.stop()
        // Stopping with nothing loaded fires no event.
        assertEquals(emptyList<String>(), events)

        player.prepareUrl("/clips/b.mp3")
        idleFor(0)
        player.stop()
        assertFalse(player.isPlaying())
        // Stopping a loaded clip reports completion, so listeners see the clip end whether it ran
        // out or was stopped.
        assertEquals(listOf("prepared", "completed"), events)
    }

    @Test
    fun aClipThatCannotLoadEndsAtOnce() {
        // No media info is registered for this path, so preparation fails.
        player.prepareUrl("/clips/missing.mp3")
        idleFor(0)
        assertFalse(player.isPlaying())
        // The load failure is reported only as a completion, with no preparation before it.
        assertEquals(listOf("completed"), events)
    }
}
