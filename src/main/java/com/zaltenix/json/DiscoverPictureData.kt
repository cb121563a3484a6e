/*
 * Holds one picture entry and its optional author; every field defaults to null.
 */
package com.zaltenix.json

data class DiscoverPictureData(
    val id: String? = null,
    val image: String? = null,
    val name: String? = null,
    val message: String? = null,
    val author: UserJson? = null
)
