package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.ReportRequestVo
import e6.v_2
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import kotlinx.serialization.serializer
import l0.b_2
import l0.d_2
import l0.e_2
import l0.f

/**
 * 举报提交请求。
 */
class ReportRequester {

    suspend fun CoroutineScope.requestReport(request: ReportRequestVo): Boolean {
        val response = com.drake.net.internal.a_2(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = b_2().apply {
                x("/app/common/report")
                w(d_2.POST)
                t(coroutineContext[i0_2.c0])
                y(null)
                // 请求体为序列化后的 JSON 字符串
                val format = k6.a_2.d
                // Looking up a serializer by type throws if ReportRequestVo has none. That happens
                // inside the block, before the request is sent.
                D(format.b(format.a().serializer(typeOf<ReportRequestVo>()), request))
            }
            val intercept = e0.b_2.a.i()
            intercept?.a(req)
            e_2.e(req.k(), typeOf<Boolean>())
            val resp = req.j().newCall(req.f()).execute()
            try {
                // Any value that is not a Boolean fails the cast and is wrapped as a
                // ConvertException below.
                f.a(resp.request()).a(v_2.f(typeOf<Boolean>()), resp) as Boolean
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                throw ConvertException(resp, "An unexpected error occurred in the converter", t)
            }
        })
        // await rethrows whatever the async block threw, so serialization, network and conversion
        // errors all arrive here.
        return response.await()
    }
}
