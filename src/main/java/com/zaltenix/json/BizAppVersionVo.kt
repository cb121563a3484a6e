/*
 * Holds an app version record read from JSON with kotlinx.serialization, where any absent key
 * takes its declared default.
 */
package com.zaltenix.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key downloadUrl maps to the property downloadURL.
 */
@Serializable
data class BizAppVersionVo(
    val clientType: Long? = null,
    @SerialName("downloadUrl")
    val downloadURL: String = "",
    val id: Long? = null,
    val releaseNote: String = "",
    val releaseTime: String? = null,
    val versionCode: String = "",
    /*是否强制升级*/
    val isForce: Int = 0,
)
