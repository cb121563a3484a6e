// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net

import com.drake.net.internal.NetLog
import com.drake.net.request.netTags

object Net {

    /** Writes the messages (a throwable with its stack trace) to the log when [NetConfig.debug] is on. */
    fun debug(vararg message: Any?, tag: String = NetConfig.TAG) {
        if (!NetConfig.debug) return
        val text = message.joinToString(" ") { if (it is Throwable) it.stackTraceToString() else it.toString() }
        NetLog.d(tag, text)
    }

    /** Cancels every call in flight whose request belongs to [group]; true when one was found. */
    internal fun cancelGroup(group: Any?): Boolean {
        if (group == null) return false
        var found = false
        val iterator = NetConfig.runningCalls.iterator()
        while (iterator.hasNext()) {
            val call = iterator.next().get()
            if (call == null) {
                iterator.remove()
            } else if (call.request().netTags()?.group == group) {
                call.cancel()
                iterator.remove()
                found = true
            }
        }
        return found
    }
}
