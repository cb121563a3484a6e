/*
 * Fetches LabelBean tags by running GetTagListCall's blocking request on the IO dispatcher and
 * suspending until it returns.
 */
package com.zaltenix.network

import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

suspend fun GetTagList() = coroutineScope {
    val url = "/app/mate/create/tagList"
    NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        GetTagListCall(url, null, null)
    }).await()
}
