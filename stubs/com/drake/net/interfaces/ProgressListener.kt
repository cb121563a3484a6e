// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interfaces

import com.drake.net.component.Progress

/** Told the progress of a download at most every [interval] ms, and once more when it ends. */
abstract class ProgressListener(var interval: Long = 500) {

    /** When it was last told (ms, monotonic clock). */
    var elapsedTime: Long = 0L

    /** Bytes since it was last told. */
    var intervalByteCount: Long = 0L

    abstract fun onProgress(p: Progress)
}
