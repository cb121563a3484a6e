/*
 * Holds a user's profile as one immutable value that kotlinx.serialization can encode and decode,
 * and that can also go wherever java.io.Serializable is required.
 */
package com.zaltenix.json

import java.io.Serializable

/**
 * The annotation is written with its full name because the import makes the plain name
 * Serializable mean the java.io interface. Each property has a default, so a missing key decodes
 * to an empty string or 0. Only interest defaults to null, which keeps a missing value apart from
 * 0.
 */
@kotlinx.serialization.Serializable
data class UserJson(
    val appleEmail: String = "",
    val appleUserId: String = "",
    val appleUserInfo: String = "",
    val avatar: String = "",
    val bindApple: Int = 0,
    val bindGoogle: Int = 0,
    val createBy: String = "",
    val createDept: Int = 0,
    val createTime: String = "",
    val currentLang: String = "",
    val currentRegion: String = "",
    val designIntro: String = "",
    val designNickName: String = "",
    val designGender: Int = 0,
    val preferGender: Int = 0,
    val preferStyle: Int = 0,
    val email: String = "",
    val gender: Int = 0,
    val googleEmail: String = "",
    val googleUserId: String = "",
    val id: String = "",
    val intro: String = "",
    val nickName: String = "",
    val remark: String = "",
    val status: Int = 0,
    val isShowGender: Int=0,
    val updateBy: String = "",
    val updateTime: String = "",
    val conversationCount: Int = 0,
    val starCount: Int = 0,
    val createCount: Int = 0,
    val designOnOff: Int = 0,
    val phonenumber: String = "",
    val interest: Int? = null
) : Serializable {

}
