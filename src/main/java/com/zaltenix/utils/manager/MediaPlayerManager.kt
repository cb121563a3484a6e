package com.zaltenix.utils.manager

import android.media.MediaPlayer

/**
 * The one audio player the screens share (prologues, replies, voice previews). A clip plays as soon as it is
 * prepared; a new clip replaces the one before it. Listeners hear when a clip starts and when it ends, which
 * includes being stopped or failing.
 */
class MediaPlayerManager private constructor() {

    interface PlayerListener {
        fun onPrepared()
        fun onCompletion()
    }

    private val listeners = mutableListOf<PlayerListener>()
    private var player: MediaPlayer? = null

    fun addListener(listener: PlayerListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    /** Prepares the clip at [path] and plays it once prepared, replacing any clip loaded before. */
    fun prepareUrl(path: String) {
        release()
        val next = MediaPlayer()
        player = next
        next.setOnPreparedListener {
            it.start()
            listeners.toList().forEach { l -> l.onPrepared() }
        }
        next.setOnCompletionListener { finish() }
        next.setOnErrorListener { _, _, _ ->
            finish()
            true
        }
        try {
            next.setDataSource(path)
            next.prepareAsync()
        } catch (e: Exception) {
            finish()
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    /** Pauses the clip that is playing; listeners are not told. */
    fun pause() {
        if (isPlaying()) player?.pause()
    }

    /** Stops and drops the loaded clip, if any, and tells the listeners it has ended. */
    fun stop() {
        if (player != null) finish()
    }

    private fun finish() {
        release()
        listeners.toList().forEach { it.onCompletion() }
    }

    private fun release() {
        player?.release()
        player = null
    }

    companion object {
        private val shared by lazy { MediaPlayerManager() }

        fun requireInstance(): MediaPlayerManager = shared
    }
}
