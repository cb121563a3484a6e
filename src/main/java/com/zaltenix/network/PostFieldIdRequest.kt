package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.FieIdBean
import e6.v_2
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import l0.b_2
import l0.d_2
import l0.e_2
import l0.f

/**
 * POST 请求，响应解析为 FieIdBean。
 */
internal class PostFieldIdRequest(
    private val path: String,
    private val tag: Any?,
    private val block: (b_2.() -> Unit)?
) {
    /**
     * There is no async and no dispatcher switch here. execute blocks the caller's thread, and
     * exceptions propagate directly.
     */
    suspend operator fun CoroutineScope.invoke(): FieIdBean {
        coroutineContext.ensureActive()
        val req = b_2().apply {
            x(path)
            w(d_2.POST)
            t(coroutineContext[i0_2.c0])
            // The tag comes from the constructor, where the other requests pass null.
            y(tag)
        }
        // The block runs after the settings above, so what it sets takes effect last. A null block
        // leaves them unchanged.
        block?.invoke(req)

        val intercept = e0.b_2.a.i()
        intercept?.a(req)
        e_2.e(req.k(), typeOf<FieIdBean>())
        val resp = req.j().newCall(req.f()).execute()
        return try {
            f.a(resp.request())
                .a(v_2.f(typeOf<FieIdBean>()), resp) as FieIdBean
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (t: Throwable) {
            throw ConvertException(resp, "An unexpected error occurred in the converter", t)
        }
    }
}
