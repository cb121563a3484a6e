/*
 * Sends a MateConfigUpdateRequest as a JSON POST through UpdateMateConfigCall on the IO dispatcher
 * and suspends until the Boolean outcome comes back.
 */
package com.zaltenix.network

import kotlinx.serialization.json.Json
import com.drake.net.internal.NetDeferred
import com.zaltenix.json.MateConfigUpdateRequest
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

suspend fun UpdateMateConfig(request: MateConfigUpdateRequest) = coroutineScope {
    var url = "/app/mate/config/update"
    // The SupervisorJob gives the async coroutine a fresh parent job in place of this scope's job.
    NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        UpdateMateConfigCall(url, null) {
            // Serializes the request as the JSON body
            val json = Json.Default
            this.json(json.encodeToString(json.serializersModule.serializer(typeOf<MateConfigUpdateRequest>()), request))
        }
    }).await()
}
