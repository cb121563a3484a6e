/*
 * Serializable voice record; every field has a default, so decoding accepts JSON missing any key.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class TimbreBean(
    val gender:Int = 0,
    val localeName:String = "",
    val  tagList:List<LabelBean> = listOf(),
    val voiceCode:String = ""
)
