/*
 * One page of ChatVO records with paging counts; any absent field decodes to its default.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class IPageChatVO(
    val current: Int = 0,
    val pages: Int = 0,
    val records: List<ChatVO> = emptyList(),
    val size: Int = 0,
    val total: Int = 0
)
