package com.zaltenix.network

import com.drake.net.internal.a_2
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.z0_2

suspend fun GetMateConfig(mateCode: String) = coroutineScope {
    var url = "/app/mate/config/get/${mateCode}"
    // The SupervisorJob replaces this scope's job as the parent of the async request job.
    a_2(async(z0_2.b() + SupervisorJob()) {
        GetMateConfigRequest(url, null, null)
    }).await()
}
