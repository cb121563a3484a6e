/*
 * Posts mateCode inside the URL path and returns the response body as a String.
 */
package com.zaltenix.network

import com.drake.net.Post
import kotlinx.coroutines.coroutineScope

/**
 * 取消关注
 */
suspend fun unfollowMate(mateCode: String): String {
    return coroutineScope {
        Post<String>("/app/mate/unfollow/$mateCode").await()
    }
}
