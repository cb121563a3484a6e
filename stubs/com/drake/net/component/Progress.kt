// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.component

/** Progress of a download. */
class Progress {

    var currentByteCount: Long = 0L

    /** -1 while unknown (no Content-Length); set to the byte count when the download ends. */
    var totalByteCount: Long = -1L

    var finish: Boolean = false

    /** 0-100; 0 while the total is unknown. */
    fun progress(): Int {
        if (finish) return 100
        if (totalByteCount <= 0) return 0
        return (currentByteCount * 100 / totalByteCount).toInt()
    }

    /** Bytes done so far, readable (e.g. "1.5 MB"). */
    fun currentSize(): String = readable(currentByteCount)

    private fun readable(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit])
    }
}
