// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interceptor

import com.drake.net.NetConfig
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of every Net client: keeps the call in [NetConfig.runningCalls] while it runs (so a scope can
 * cancel it) and turns transport errors into Net's exceptions. UnknownHostException passes unchanged.
 */
internal object NetOkHttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val call = WeakReference(chain.call())
        NetConfig.runningCalls.add(call)
        try {
            return chain.proceed(request)
        } catch (e: SocketTimeoutException) {
            throw NetSocketTimeoutException(request, e.message, e)
        } catch (e: ConnectException) {
            throw NetConnectException(request, e.message, e)
        } catch (e: UnknownHostException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: IOException) {
            throw HttpFailureException(request, e.message, e)
        } finally {
            NetConfig.runningCalls.remove(call)
        }
    }
}
