// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interfaces

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.drake.net.Net
import com.drake.net.NetConfig

/** Called by the Net scopes (scopeDialog, scopeNetLife ...) with what their blocks throw. */
interface NetErrorHandler {

    /** The default logs the error and toasts its message. */
    fun onError(e: Throwable) {
        Net.debug(e)
        val message = e.message ?: e.javaClass.simpleName
        try {
            val app = NetConfig.app
            Handler(Looper.getMainLooper()).post { Toast.makeText(app, message, Toast.LENGTH_SHORT).show() }
        } catch (ignored: Throwable) {
            // No context (NetConfig.initialize not called) or no Android looper: the log line is all.
        }
    }

    companion object DEFAULT : NetErrorHandler
}
