/*
 * Holds one member's profile, account-binding, preference and audit values as a data class, so
 * instances are compared, hashed and copied using every property listed.
 */
package com.zaltenix.json

/**
 * Every property defaults to null, so callers pass only the named values they have. Only intro,
 * nickName, designIntro and designNickName are var and can be reassigned in place; the rest change
 * only through copy.
 */
data class MemberBody (
    val appleEmail    : String? = null,
    val appleUserId   : String? = null,
    val avatar        : String? = null,
    val bindApple     : Int? = null,
    val bindGoogle    : Int? = null,
    val createBy      : Int? = null,
    val createDept    : Int? = null,
    val createTime    : String? = null,
    val currentLang   : String? = null,
    val currentRegion : String? = null,
    var designIntro   : String? = null,
    var designNickName: String? = null,
    val designGender: Int? = null,
    val preferStyle : Int? = null,
    val preferGender : Int? = null,
    val email         : String? = null,
    val gender        : Int? = null,
    val googleEmail   : String? = null,
    val googleUserId  : String? = null,
    val id            : Int? = null,
    var intro         : String? = null,
    var nickName      : String? = null,
    val params        : Params? = null,
    val isShowGender        : Int? = null,
    val status        : Int? = null,
    val updateBy      : Int? = null,
    val updateTime    : String? = null,
    val designOnOff    : Int? = null

)
