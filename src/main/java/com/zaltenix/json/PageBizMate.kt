/*
 * Holds one page of BizMate records for JSON via kotlinx.serialization; every property has a
 * default, so keys missing from the input still decode.
 */
package com.zaltenix.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map the JSON keys countId, optimizeCountSql and
 * optimizeJoinOfCountSql onto these differently cased property names.
 */
@Serializable
data class PageBizMate(
    @SerialName("countId")
    val countID: String? = null,
    val current: Long? = null,
    val maxLimit: Long? = null,
    @SerialName("optimizeCountSql")
    val optimizeCountSQL: PageBizMate? = null,
    @SerialName("optimizeJoinOfCountSql")
    val optimizeJoinOfCountSQL: Boolean? = null,
    val orders: List<OrderItem>? = null,
    val pages: Int = 1,
    val records: List<BizMate> = listOf(),
    val searchCount: PageBizMate? = null,
    val size: Long? = null,
    val total: Int? = null,
)
