// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interceptor

import com.drake.net.NetConfig
import com.drake.net.internal.NetLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response (method, URL, status, time, and the first bytes of both bodies) when
 * [enabled] and [NetConfig.debug] are on. It only logs.
 */
open class LogRecordInterceptor @JvmOverloads constructor(
    val enabled: Boolean,
    val requestByteCount: Long = 1024 * 1024,
    val responseByteCount: Long = 1024 * 1024 * 4
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled || !NetConfig.debug) return chain.proceed(request)
        val started = System.nanoTime()
        val requestBody = try {
            request.body?.let { body ->
                if (body.isDuplex() || body.isOneShot()) "(body not read)"
                else Buffer().also { body.writeTo(it) }.let { it.readUtf8(minOf(it.size, requestByteCount)) }
            }
        } catch (e: Exception) {
            "(body not readable: ${e.message})"
        }
        NetLog.d(NetConfig.TAG, "--> ${request.method} ${request.url}" + (requestBody?.let { "\n$it" } ?: ""))
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            NetLog.d(NetConfig.TAG, "<-- failed ${request.url}: $e")
            throw e
        }
        val tookMs = (System.nanoTime() - started) / 1_000_000
        val contentType = response.body?.contentType()
        val text = if (contentType?.type == "text" || contentType?.subtype?.contains("json") == true) {
            response.peekBody(responseByteCount).string()
        } else {
            "(${response.body?.contentLength() ?: 0} bytes${contentType?.let { " $it" } ?: ""})"
        }
        NetLog.d(NetConfig.TAG, "<-- ${response.code} ${request.url} (${tookMs} ms)\n$text")
        return response
    }
}
