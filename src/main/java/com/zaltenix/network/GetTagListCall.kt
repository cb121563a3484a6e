package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.LabelBean
import e6.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import l0.a_2
import l0.d_2
import l0.e_2
import l0.f
import l0.g
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

// Executes the GET request on the current thread and converts the response body
fun CoroutineScope.GetTagListCall(path: String, tag: Any? = null, block: (a_2.() -> Unit)?): List<LabelBean> {
    // Throws here if the caller is already cancelled, so no request is built or sent.
    coroutineContext.ensureActive()
    val request: a_2 = g()
    request.x(path)
    request.w(d_2.GET)
    request.t(coroutineContext[i0_2.c0])
    request.y(tag)
    // Runs after path, method and tag are set, so the block can override any of them.
    block?.invoke(request)
    e0.b_2.a.i()?.a(request)
    e_2.e(request.k(), typeOf<List<LabelBean>>())
    val okHttpRequest = request.f()
    // execute() blocks the current thread until the response arrives.
    val response = request.j().newCall(okHttpRequest).execute()
    try {
        // The cast checks only that the result is a List. Element types are not verified at
        // runtime.
        return f.a(response.request).a(v_2.f(typeOf<List<LabelBean>>()), response) as List<LabelBean>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
