package logging

import android.util.Log

/** Log lines under the app's tag, or a tag of the caller's. */
object AppLog {
    private const val TAG = "ZalteNix"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }
}
