/*
 * Holds a tag's id and two names, plus a mutable selection flag.
 */
package com.zaltenix.json

data class Tag(
    val id:Int = 0,
    val name_cn:String = "",
    val name_en:String = "",
    var selected: Boolean = false
)
