package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import e6.v_2
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import l0.b_2
import l0.d_2
import l0.e_2
import l0.f

/**
 * 客户端运行日志上报请求。
 */
class ClientLogSender {

    /**
     * The result is the converted response body, cast to String.
     */
    suspend fun CoroutineScope.sendClientLog(logType: String): String {
        // The own SupervisorJob detaches this call from the receiver scope's job. A failure here
        // reaches the caller only through await and does not cancel sibling coroutines.
        val response = com.drake.net.internal.a_2(async(Dispatchers.IO + SupervisorJob()) {
            // Checked first, so an already-cancelled context sends nothing.
            coroutineContext.ensureActive()
            val req = b_2().apply {
                x("/app/common/clientLog")
                w(d_2.POST)
                t(coroutineContext[i0_2.c0])
                y(null)
                F("clientVersion" to "1.4.3", "logType" to logType)
            }
            val intercept = e0.b_2.a.i()
            intercept?.a(req)
            e_2.e(req.k(), typeOf<String>())
            val resp = req.j().newCall(req.f()).execute()
            try {
                f.a(resp.request()).a(v_2.f(typeOf<String>()), resp) as String
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                // Anything else, including a failed cast to String, becomes a ConvertException
                // that carries the response.
                throw ConvertException(resp, "An unexpected error occurred in the converter", t)
            }
        })
        return response.await()
    }
}
