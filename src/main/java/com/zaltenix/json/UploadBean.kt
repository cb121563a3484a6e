/*
 * Carries file metadata (names, suffix, storage id, URL, creator, time) as a kotlinx.serialization
 * data class.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON with missing keys still decodes, giving 0 or an empty
 * string.
 */
@Serializable
data class UploadBean(
    val createBy: Int = 0,
    val createByName: String = "",
    val createTime: String = "",
    val fileName: String = "",
    val fileSuffix: String = "",
    val originalName: String = "",
    val ossId: Int = 0,
    val service: String = "",
    val url: String = ""
)
