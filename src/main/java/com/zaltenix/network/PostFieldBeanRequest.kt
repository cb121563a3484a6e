/*
 * Runs one POST whose path, tag and extra setup are fixed at construction, and converts the
 * response to FieldBean. Unlike the other helpers, it neither switches dispatchers nor starts an
 * async block. The blocking execute therefore runs in the caller's coroutine, so the caller must
 * already be on a thread that may block.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.zaltenix.network

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.FieldBean
import kotlin.reflect.javaType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.kType
import com.drake.net.request.converter

/**
 * POST 请求，响应解析为 FieldBean。
 */
internal class PostFieldBeanRequest(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) {
    suspend operator fun CoroutineScope.invoke(): FieldBean {
        coroutineContext.ensureActive()
        val req = BodyRequest().apply {
            setPath(path)
            method = Method.POST
            setGroup(coroutineContext[CoroutineExceptionHandler])
            tag(tag)
        }
        // The optional block runs after the defaults, so it can add a body or override path,
        // method or tag before the interceptor sees the request.
        block?.invoke(req)

        val intercept = NetConfig.requestInterceptor
        intercept?.interceptor(req)
        req.okHttpRequest.kType = typeOf<FieldBean>()
        val resp = req.okHttpClient.newCall(req.buildRequest()).execute()
        return try {
            resp.request.converter()
                .onConvert<FieldBean>(typeOf<FieldBean>().javaType, resp) as FieldBean
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (t: Throwable) {
            throw ConvertException(resp, "An unexpected error occurred in the converter", t)
        }
    }
}
