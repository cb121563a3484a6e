/*
 * Serializable request; characterCode, gender and relationshipCode are required, and the other
 * three default to null.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class GenerateModelRequest(
    val characterCode: List<String>,
    val gender: String,
    val relationshipCode: String,
    val mateName: String? = null,
    val characterDesc: String? = null,
    val characterSet: String? = null,
)
