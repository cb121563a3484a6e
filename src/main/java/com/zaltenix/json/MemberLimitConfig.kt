/*
 * Serializable per-member limit settings; every field is nullable and defaults to null, so missing
 * keys still decode.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class MemberLimitConfig(
    val audioLimit: Long? = null,
    val createMateLimit: Long? = null,
    val createMateVoiceLimit: Long? = null,
    val isAdvancedMate: Boolean? = null,
    val messageLimit: Long? = null
)
