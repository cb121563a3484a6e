package com.zaltenix.json

/**
 * 个人信息响应数据
 * 
 * 包含获取个人信息的响应结果
 * 
 * @property status 状态码（默认0）
 * @property data 个人信息数据，包含用户详细信息
 * @property message 响应消息（可选）
 */
data class PersonalDataJson(
    val status: Int=0,
    val data: PersonalInfo? = null,
    val message: String? = null
)
