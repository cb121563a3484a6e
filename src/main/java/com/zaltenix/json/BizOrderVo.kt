/*
 * Holds one order record decoded from JSON with kotlinx.serialization. Every property is nullable
 * with a null default, so a key absent from the input leaves that property null instead of failing
 * decoding.
 */
package com.zaltenix.json

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * outerProductID and userID are read from the keys "outerProductId" and "userId". params stays a
 * raw JsonObject, so its nested contents are not checked or typed.
 */
@Serializable
data class BizOrderVo (
    val cancelTime: String? = null,
    val createBy: Long? = null,
    val createTime: String? = null,
    val currencyType: String? = null,
    val failureType: Long? = null,
    val id: Long? = null,
    val isDelete: Long? = null,
    val isPayed: Long? = null,
    val orderNo: String? = null,
    val outerNo: String? = null,
    @SerialName("outerProductId")
    val outerProductID: String? = null,
    val outerType: String? = null,
    val params: JsonObject? = null,
    val payChannel: Long? = null,
    val payTime: String? = null,
    val payType: Long? = null,
    val price: Double? = null,
    val productCode: String? = null,
    val status: Long? = null,
    val updateBy: Long? = null,
    val updateTime: String? = null,
    @SerialName("userId")
    val userID: Long? = null
)
