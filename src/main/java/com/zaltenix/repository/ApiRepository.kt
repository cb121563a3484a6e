package com.zaltenix.repository

import com.zaltenix.json.BizMate
import com.zaltenix.network.ApiClient

/**
 * 数据访问层（Repository）实现类
 * 职责：封装外部数据源（如网络API）的访问逻辑
 */
class ApiRepository : BaseRepository() {

    /**
     * The mate with this code, straight from ApiClient.
     */
    suspend fun fetch(code: String): BizMate = ApiClient.requestByCode(code)
}
