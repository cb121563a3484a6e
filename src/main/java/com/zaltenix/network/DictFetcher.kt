package com.zaltenix.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.zaltenix.json.MateCharacterVO
import e6.v_2
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.i0_2
import l0.d_2
import l0.e_2
import l0.f
import l0.g

/**
 * 角色字典请求。
 */
class DictFetcher {

    suspend fun CoroutineScope.fetchDictType(dictType: Int): List<MateCharacterVO> {
        // The blocking execute below runs on the IO dispatcher. Its errors surface only when await
        // is called.
        val response = com.drake.net.internal.a_2(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = g().apply {
                x("/app/common/dict")
                w(d_2.GET)
                t(coroutineContext[i0_2.c0])
                y(null)
                // dictType is the only request parameter, and this is the only GET among these
                // requests.
                c("dictType", dictType)
            }
            val intercept = e0.b_2.a.i()
            intercept?.a(req)
            e_2.e(req.k(), typeOf<List<MateCharacterVO>>())
            val resp = req.j().newCall(req.f()).execute()
            try {
                // The cast is unchecked for the element type. Any List passes here, and a wrong
                // element type fails later, where an element is used.
                f.a(resp.request())
                    .a(v_2.f(typeOf<List<MateCharacterVO>>()), resp) as List<MateCharacterVO>
            } catch (e: CancellationException) {
                // Cancellation and network errors pass through unchanged, so callers can tell them
                // apart from conversion failures.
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
