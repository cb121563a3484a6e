/*
 * Fetches dictionary entries of one type with a GET to /app/common/dict and returns them as a list
 * of MateCharacterVO. An async block on the IO dispatcher builds the URL request and lets the
 * global interceptor adjust it. It then records the expected list type, executes the call blocking
 * and converts the response, while the caller awaits the result.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.zaltenix.network

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.MateCharacterVO
import kotlin.reflect.javaType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.Method
import com.drake.net.request.kType
import com.drake.net.request.converter
import com.drake.net.request.UrlRequest

/**
 * 角色字典请求。
 */
class DictFetcher {

    suspend fun CoroutineScope.fetchDictType(dictType: Int): List<MateCharacterVO> {
        val response = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = UrlRequest().apply {
                setPath("/app/common/dict")
                method = Method.GET
                setGroup(coroutineContext[CoroutineExceptionHandler])
                tag(null)
                // dictType is sent as a query parameter, so 3 becomes dictType=3 in the URL.
                param("dictType", dictType)
            }
            val intercept = NetConfig.requestInterceptor
            intercept?.interceptor(req)
            req.okHttpRequest.kType = typeOf<List<MateCharacterVO>>()
            val resp = req.okHttpClient.newCall(req.buildRequest()).execute()
            try {
                // The cast checks only that the result is a List. Element types are erased and are
                // not verified here.
                resp.request.converter()
                    .onConvert<List<MateCharacterVO>>(typeOf<List<MateCharacterVO>>().javaType, resp) as List<MateCharacterVO>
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
