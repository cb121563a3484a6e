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
 * 删除角色聊天历史请求。
 */
class ConversationDeleter {

    suspend fun CoroutineScope.deleteConversation(mateCode: String): Boolean {
        // mateCode goes in as a raw path segment. An empty value leaves the path ending in
        // "/del/".
        val path = "/app/conversation/del/$mateCode"
        val response = com.drake.net.internal.a_2(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val req = b_2().apply {
                x(path)
                // The request has no body, so the conversation is identified only by the path.
                w(d_2.DELETE)
                t(coroutineContext[i0_2.c0])
                y(null)
            }
            val intercept = e0.b_2.a.i()
            intercept?.a(req)
            e_2.e(req.k(), typeOf<Boolean>())
            val resp = req.j().newCall(req.f()).execute()
            try {
                f.a(resp.request()).a(v_2.f(typeOf<Boolean>()), resp) as Boolean
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (t: Throwable) {
                // A failed cast to Boolean lands here along with any converter error.
                throw ConvertException(resp, "An unexpected error occurred in the converter", t)
            }
        })
        // Cancelling the caller stops this wait, but not the detached request itself.
        return response.await()
    }
}
