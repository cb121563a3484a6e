package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * 模型数据类
 */
@Serializable
data class ModelBean(
    /** 封面图 */
    val coverImage: String = "",
    /** 数据 ID */
    val id: String = "",
    /** 是否收费 */
    val isCharge: Int = 0,
    /** 语言代码 */
    val languageCode: String = "",
    /** 语言类型 */
    val languageType: String = "",
    /** 模型代码 */
    val modelCode: String = "",
    /** 模型名称 */
    val modelName: String = "",
    /** 性别 */
    val modelSex: Int = 0,
    /** 是否选中 */
    val isChecked: Boolean = false
)
