/*
 * Serializable report payload: dictCode, reportDesc and reportImg must be supplied, while every
 * other field has a default.
 */
package com.zaltenix.json

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In JSON, the userID property is written and read under the key "userId".
 */
@Serializable
data class ReportRequestVo(
    val dictCode: String,//举报原因
    val mateCode: String = "",//被举报人id
    val params: JsonObject? = null,
    val reportDesc: String,//举报描述
    val reportImg: String,//证据图片
    //以下参数，非举报参数
    val updateBy: Long? = null,//修改人id
    val updateTime: String? = null,
    @SerialName("userId")
    val userID: Long? = null,//我的id
)
