// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net

import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetDialogFactory
import com.drake.net.interfaces.NetErrorHandler
import com.drake.net.okhttp.toNetOkhttp
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Call
import okhttp3.OkHttpClient

/** Global set-up: host, client, converter, error handler, dialog factory, request interceptor. */
object NetConfig {

    /** The application context, set by [initialize]. */
    lateinit var app: Context

    /** Prefixed to every request path that is not a full URL. */
    var host: String = ""

    /** The client every request uses unless it sets its own. */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder().toNetOkhttp().build()

    /** Calls in flight; a scope that ends cancels the ones of its group. */
    var runningCalls: ConcurrentLinkedQueue<WeakReference<Call>> = ConcurrentLinkedQueue()

    /** Whether [Net.debug] and [com.drake.net.interceptor.LogRecordInterceptor] write to the log. */
    var debug: Boolean = true

    /** The log tag. */
    var TAG: String = "NET_LOG"

    var requestInterceptor: RequestInterceptor? = null
    var converter: NetConverter = NetConverter.DEFAULT
    var errorHandler: NetErrorHandler = NetErrorHandler.DEFAULT
    var dialogFactory: NetDialogFactory = NetDialogFactory.DEFAULT

    /**
     * Sets the host and the context and builds the client. The config block runs on the client builder, where
     * the `com.drake.net.okhttp` extensions (setConverter, setErrorHandler, ...) set the other globals.
     */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext ?: context
        val builder = OkHttpClient.Builder()
        builder.config()
        okHttpClient = builder.toNetOkhttp().build()
    }
}
