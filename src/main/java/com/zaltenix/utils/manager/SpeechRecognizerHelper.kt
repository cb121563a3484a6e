package com.zaltenix.utils.manager

import android.content.Context
import android.content.Intent
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Press-to-talk in chat over the device's [SpeechRecognizer]. The recogniser is made on first use and kept until
 * [cancelRecognition]; its results and errors go to the listener given to [startListening].
 */
class SpeechRecognizerHelper {

    private var recognizer: SpeechRecognizer? = null

    /** Starts listening for free-form speech, then runs [onStarted]. */
    fun startListening(context: Context, listener: RecognitionListener, onStarted: () -> Unit) {
        val current = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer = it }
        current.setRecognitionListener(listener)
        current.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        )
        onStarted()
    }

    /** Ends the recording; the recogniser still delivers what it heard. */
    fun stopListening() {
        recognizer?.stopListening()
    }

    /** Drops any recognition under way and the recogniser with it. */
    fun cancelRecognition() {
        recognizer?.cancel()
        recognizer?.destroy()
        recognizer = null
    }
}
