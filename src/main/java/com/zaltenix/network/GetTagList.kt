package com.zaltenix.network

import com.drake.net.internal.a_2
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.z0_2

suspend fun GetTagList() = coroutineScope {
    val url = "/app/mate/create/tagList"
    // The SupervisorJob replaces this scope's job as the async job's parent.
    a_2(async(z0_2.b() + SupervisorJob()) {
        GetTagListCall(url, null, null)
    }).await()
}
