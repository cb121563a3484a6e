/*
 * Immutable record of an icon, name, date string and diamond count, all required.
 */
package com.zaltenix.json

data class AwardDetailJson (
    val icon: String,
    val name: String,
    val date: String,
    val diamondNum: Int
)
