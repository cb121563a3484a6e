// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.internal

/** Logcat on Android (and under Robolectric); standard output on a plain JVM, where android.util.Log has no natives. */
internal object NetLog {
    @Volatile private var logcat = true

    fun d(tag: String, message: String) {
        if (logcat) {
            try {
                android.util.Log.d(tag, message)
                return
            } catch (t: Throwable) {
                logcat = false
            }
        }
        println("$tag: $message")
    }
}
