/*
 * Sends a DELETE that removes one mate's conversation history and returns the response converted
 * to Boolean. Inside an async block on the IO dispatcher, the request is built, passed through the
 * global interceptor, tagged with its target type, executed blocking and converted. The caller
 * suspends on await for the result.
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
 * 删除角色聊天历史请求。
 */
class ConversationDeleter {

    suspend fun CoroutineScope.deleteConversation(mateCode: String): Boolean {
        // mateCode is appended unchanged as the last path segment, so "m1" yields
        // /app/conversation/del/m1.
        val path = "/app/conversation/del/$mateCode"
        val response = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = BodyRequest().apply {
                setPath(path)
                method = Method.DELETE
                setGroup(coroutineContext[CoroutineExceptionHandler])
                tag(null)
            }
            val intercept = NetConfig.requestInterceptor
            intercept?.interceptor(req)
            // The converter reads this kType from the request to decide what to produce. It is set
            // before buildRequest so that the built call carries it.
            req.okHttpRequest.kType = typeOf<Boolean>()
            val resp = req.okHttpClient.newCall(req.buildRequest()).execute()
            try {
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
