package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import e6.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import l0.b_2
import l0.d_2
import l0.e_2
import l0.f
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

// Executes the POST request on the current thread and converts the response body
fun CoroutineScope.UpdateMateConfigCall(path: String, tag: Any? = null, block: (b_2.() -> Unit)?): Boolean {
    // Throws here if the caller is already cancelled, so no request is built or sent.
    coroutineContext.ensureActive()
    val request = b_2()
    request.x(path)
    request.w(d_2.POST)
    request.t(coroutineContext[i0_2.c0])
    request.y(tag)
    // Runs after path, method and tag are set, so the block can override any of them.
    block?.invoke(request)
    e0.b_2.a.i()?.a(request)
    e_2.e(request.k(), typeOf<Boolean>())
    val okHttpRequest = request.f()
    // execute() blocks the current thread until the response arrives.
    val response = request.j().newCall(okHttpRequest).execute()
    try {
        // A null or non-Boolean result fails this cast and is rethrown as ConvertException.
        return f.a(response.request).a(v_2.f(typeOf<Boolean>()), response) as Boolean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
