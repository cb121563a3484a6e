package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * @property code String? 번역에 쓰이는 데이터
 * @property localeName String 번역데이터
 */
@Serializable
data class MateCharacterVO(
    val code: String? = null,
    val localeName: String = ""
)
