@file:OptIn(ExperimentalStdlibApi::class)

package com.zaltenix.network

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.BizMemberMateConfigVo
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.kType
import com.drake.net.request.converter
import com.drake.net.request.UrlRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

// Executes the GET request on the current thread and converts the response body
fun CoroutineScope.GetMateConfigRequest(path: String, tag: Any? = null, block: (BaseRequest.() -> Unit)?): BizMemberMateConfigVo {
    // Throws here if the caller is already cancelled, so no request is built or sent.
    coroutineContext.ensureActive()
    val request: BaseRequest = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Runs after path, method and tag are set, so the block can override any of them.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.kType = typeOf<BizMemberMateConfigVo>()
    val okHttpRequest = request.buildRequest()
    // execute() blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // A null or non-BizMemberMateConfigVo result fails this cast and is rethrown as ConvertException.
        return response.request.converter().onConvert<BizMemberMateConfigVo>(typeOf<BizMemberMateConfigVo>().javaType, response) as BizMemberMateConfigVo
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
