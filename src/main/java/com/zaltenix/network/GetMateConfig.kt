/*
 * Fetches one mate code's configuration by running GetMateConfigRequest on the IO dispatcher and
 * suspending until its result arrives.
 */
package com.zaltenix.network

import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

suspend fun GetMateConfig(mateCode: String) = coroutineScope {
    var url = "/app/mate/config/get/${mateCode}"
    NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        GetMateConfigRequest(url, null, null)
    }).await()
}
