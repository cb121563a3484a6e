/*
 * Carries one conversation summary as an immutable data class that kotlinx.serialization can
 * encode and decode.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * Every property has a default value, so kotlinx treats each key as optional when decoding and
 * fills in empty strings or zero.
 */
@Serializable
data class BizConversationVo(
    val avatar: String = "",
    val id: String = "",
    val latestChat: String = "",
    val latestTimestamp: Long = 0,
    val mateCode: String = "",
    val mateGender: Int = 0,
    val mateName: String = "",
    val userId: String = "",
    val chatNum : Int = 0,
    val fans : Int = 0,
    val desc : String = "",
    val isMemberUse : Int = 0,
)
