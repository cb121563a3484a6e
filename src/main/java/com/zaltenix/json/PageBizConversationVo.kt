/*
 * Holds one page of BizConversationVo records with its paging counters, as a serializable value.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON that omits any of these keys.
 */
@Serializable
data class PageBizConversationVo(
    val current: Int = 0,
    val pages: Int = 0,
    val records: List<BizConversationVo> = emptyList(),
    val searchCount: SearchCount = SearchCount(),
    val size: Int = 0,
    val total: Int = 0
)
