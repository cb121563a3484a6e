package com.zaltenix.network

import com.drake.net.internal.a_2
import com.zaltenix.json.RecommendListRequestBean
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.z0_2
import kotlinx.serialization.k_2
import kotlin.reflect.typeOf

suspend fun RecommendMates(bean: RecommendListRequestBean) = coroutineScope {
    val url = "/app/mate/recommend"
    // The SupervisorJob becomes the async job's parent instead of this scope's job.
    a_2(async(z0_2.b() + SupervisorJob()) {
        // No tag is passed. The block below supplies the request body.
        RecommendMatesCall(url, null) {
            // Serializes the request as the JSON body
            val json = k6.a_2.d
            D(json.b(k_2.b(json.a(), typeOf<RecommendListRequestBean>()), bean))
        }
    }).await()
}
