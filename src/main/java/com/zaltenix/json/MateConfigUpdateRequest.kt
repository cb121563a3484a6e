/*
 * Kotlinx-serializable data class with three optional design fields and two required fields.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class MateConfigUpdateRequest(
    val designGender: Int? = null,
    val designIntro: String? = null,
    val designNickName: String? = null,
    val isUseGlobal: Int,
    val mateCode: String
)
