/*
 * Posts a client log entry to /app/common/clientLog and returns the response body converted to a
 * String. An async block on the IO dispatcher builds the request, lets the global request
 * interceptor adjust it, records the expected type, and runs a blocking OkHttp call. The caller
 * then suspends on await.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.zaltenix.network

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import kotlin.reflect.javaType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.kType
import com.drake.net.request.converter

/**
 * 客户端运行日志上报请求。
 */
class ClientLogSender {

    suspend fun CoroutineScope.sendClientLog(logType: String): String {
        // The SupervisorJob in this context becomes the parent of the async block, so a failure
        // here does not cancel the receiver scope. Instead, the failure is rethrown to the caller
        // from await.
        val response = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = BodyRequest().apply {
                setPath("/app/common/clientLog")
                method = Method.POST
                setGroup(coroutineContext[CoroutineExceptionHandler])
                tag(null)
                json("clientVersion" to "1.4.3", "logType" to logType)
            }
            val intercept = NetConfig.requestInterceptor
            intercept?.interceptor(req)
            req.okHttpRequest.kType = typeOf<String>()
            val resp = req.okHttpClient.newCall(req.buildRequest()).execute()
            try {
                // Cancellation and Net's own exceptions are rethrown unchanged. Any other
                // converter error becomes a ConvertException that keeps the response.
                resp.request.converter().onConvert<String>(typeOf<String>().javaType, resp) as String
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                throw ConvertException(resp, "An unexpected error occurred in the converter", t)
            }
        })
        return response.await()
    }
}
