/*
 * Serializable member usage counters, each defaulting to zero when absent from input.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class MemberUsageVO(
    val createMateNum: Long = 0,
    val todayMessageNum: Long = 0,
    val todayVoiceNum: Long = 0
)
