/*
 * Serializable pair of strings; each defaults to empty when missing from the input.
 */
package com.zaltenix.json

@kotlinx.serialization.Serializable
data class FieldBean(
    val field: String = "",
    val batchNo: String = ""
)
