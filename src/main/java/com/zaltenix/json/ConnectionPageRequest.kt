/*
 * Holds the fields of a paged list request that kotlinx.serialization converts to and from JSON;
 * every field has a default.
 */
package com.zaltenix.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By default this asks for page 1 with 10 rows, and userID is written as the JSON key userId.
 */
@Serializable
data class ConnectionPageRequest(
    val firstNum: Long? = null,
    val id: Long? = null,
    val isAsc: String? = null,
    val mateCode: String? = null,
    val modelName: String? = null,
    val orderByColumn: String? = null,
    val pageNum: Int = 1,
    val pageSize: Int = 10,
    val type: Int = 1,
    @SerialName("userId")
    val userID: Long? = null
)
