/*
 * Fetches the current member's level, usage and product list, each with one GET to a fixed path
 * whose response is parsed into the declared type; the calls share no state and need no order.
 */
package com.zaltenix.repository

import com.drake.net.Get
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.AppMemberProductVO
import com.zaltenix.json.MemberUsageVO
import kotlinx.coroutines.coroutineScope

/**
 * @Description 会员仓库
 */
class MemberRepository : BaseRepository() {
    /**
     * 获取用户当前会员等级
     */
    suspend fun fetchCurrentMemberLevel(): AppMemberLevelVO =
        coroutineScope {
            // coroutineScope supplies the scope Get needs; await suspends until the parsed result
            // arrives.
            Get<AppMemberLevelVO>("/app/memberLevel/currentMemberLevel").await()
        }

    /**
     * 获取用户当前会员使用量
     */
    suspend fun fetchCurrentMemberUsage(): MemberUsageVO =
        coroutineScope {
            Get<MemberUsageVO>("/app/memberLevel/currentMemberUsage").await()
        }

    /**
     * 获取用户当前会员产品列表
     */
    suspend fun fetchMemberProductList(): List<AppMemberProductVO> =
        coroutineScope {
            // The list type asks for a JSON array of products.
            Get<List<AppMemberProductVO>>("/app/memberLevel/memberProductList").await()
        }
}
