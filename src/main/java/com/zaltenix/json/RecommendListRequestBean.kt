/*
 * Serializable request body whose only field, tagCode, defaults to an empty string.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class RecommendListRequestBean(
    //每日标签
    var tagCode: String = ""
)
