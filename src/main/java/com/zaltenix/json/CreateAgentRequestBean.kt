/*
 * Serializable data class bundling profile text, images, tags, a voice code and a prologue; with
 * default Json settings, properties still at their defaults are left out of encoded output.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

/**
 * characterCode, gender and isPublic have no defaults, so decoding fails if any is missing; only
 * mateCode accepts null.
 */
@Serializable
data class CreateAgentRequestBean(
    val mateCode:String? = null,
    val avatar:String = "",
    val batchNo:String = "",
    val characterCode:List<String>,
    val characterDesc:String = "",
    val characterSet:String = "",
    val gender:Int,
    val isPublic:Int,
    val mateName:String = "",
    val pictureList:List<String> = emptyList(),
    val prologue:String = "",
    val prologueAudioUrl:String = "",
    val relationshipCode:String = "",
    val tagList:List<String> = emptyList(),
    val voiceCode:String = "",
    val imageModelId:String = "",
)
