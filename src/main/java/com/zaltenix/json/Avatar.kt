/*
 * Mutable holder for a nullable key and url, both defaulting to null.
 */
package com.zaltenix.json

data class Avatar(
    var key: String? = null,
    var url: String? = null
)
