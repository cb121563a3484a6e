/*
 * Submits a report by POSTing a serialized ReportRequestVo to /app/common/report and returns the
 * response converted to Boolean. The body is encoded with kotlinx.serialization while the request
 * is built. The usual sequence then follows inside async on the IO dispatcher: global interceptor,
 * expected-type tag, blocking execute and conversion, with the caller awaiting the result.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.zaltenix.network

import com.drake.net.NetConfig
import kotlinx.serialization.json.Json
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.ReportRequestVo
import kotlin.reflect.javaType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.serialization.serializer
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.kType
import com.drake.net.request.converter

/**
 * 举报提交请求。
 */
class ReportRequester {

    suspend fun CoroutineScope.requestReport(request: ReportRequestVo): Boolean {
        val response = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = BodyRequest().apply {
                setPath("/app/common/report")
                method = Method.POST
                setGroup(coroutineContext[CoroutineExceptionHandler])
                tag(null)
                // 请求体为序列化后的 JSON 字符串
                val format = Json.Default
                // The serializer is looked up at runtime from typeOf. An encoding failure is
                // thrown inside the async block and reaches the caller from await, not as a
                // ConvertException.
                json(format.encodeToString(format.serializersModule.serializer(typeOf<ReportRequestVo>()), request))
            }
            val intercept = NetConfig.requestInterceptor
            intercept?.interceptor(req)
            req.okHttpRequest.kType = typeOf<Boolean>()
            val resp = req.okHttpClient.newCall(req.buildRequest()).execute()
            try {
                // Cancellation and NetException pass through unchanged. Any other converter error
                // is wrapped in a ConvertException that keeps the response.
                resp.request.converter().onConvert<Boolean>(typeOf<Boolean>().javaType, resp) as Boolean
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
