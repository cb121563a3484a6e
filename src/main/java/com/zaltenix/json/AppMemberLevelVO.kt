/*
 * A serializable member level record whose defaults let fields missing from the JSON still decode.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class AppMemberLevelVO(
    val diamondBenefitNum: Long?=null,
    val diamondBenefitRatio: Double? =null,
    val levelCode: String? = null,
    val levelName: String = "",
    val limitConfig: MemberLimitConfig? = null,
    val localeName: String = "",
    val priority: Long? = null,
    val expireDate: String = ""
){
    /**
     * Both flags are recomputed from levelCode on each read, and a null code makes both false.
     */
    val isVip: Boolean get() = levelCode == "LV1"
    val isGuest: Boolean get() = levelCode == "GUEST"
}
