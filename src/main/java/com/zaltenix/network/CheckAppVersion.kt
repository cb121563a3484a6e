/*
 * Requests app version info by GET and suspends until the parsed result returns.
 */
package com.zaltenix.network

import com.drake.net.Get
import com.zaltenix.json.BizAppVersionVo
import kotlinx.coroutines.coroutineScope

/**
 *  查看版本
 */
suspend fun checkAppVersion(): BizAppVersionVo {
    return coroutineScope {
        Get<BizAppVersionVo>("/app/auth/version").await()
    }
}
