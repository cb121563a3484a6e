package logging

import android.util.Log

/** Debug log lines under one tag. */
object LogUtils {
    private const val TAG = "ZalteNix"

    fun d(message: Any?) {
        Log.d(TAG, message.toString())
    }
}
