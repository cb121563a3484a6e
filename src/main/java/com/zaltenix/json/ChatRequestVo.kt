/*
 * Serializable data holder whose every field has a default, so kotlinx decoding accepts JSON
 * missing any key.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequestVo (
    val firstNum: Long? = null,
    val isAsc: String? = null,
    val mateCode: String? = null,
    val orderByColumn: String? = null,
    val pageNum: Long? = 1,
    val pageSize: Int = 1000
)
