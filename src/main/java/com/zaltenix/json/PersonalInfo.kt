package com.zaltenix.json

/**
 * 个人信息
 * 
 * 包含用户的基本个人信息
 * 
 * @property id 用户ID
 * @property nickname 用户昵称
 * @property avatar 用户头像信息
 * @property mobile 用户手机号码
 */
data class PersonalInfo(
    val id: Int?=null,
    val nickname: String?=null,
    var avatar: Avatar? = null,
    val mobile: String?=null
)
