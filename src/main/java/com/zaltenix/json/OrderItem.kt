/*
 * Serializable pair of an optional column name and an optional asc flag.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * Null defaults let either field be missing when decoding.
 */
@Serializable
data class OrderItem(
    val asc: Boolean? = null,
    val column: String? = null
)
