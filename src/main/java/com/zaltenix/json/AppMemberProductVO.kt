/*
 * Holds one membership product as decoded from JSON with kotlinx.serialization, pairing store
 * purchase and plan identifiers with level, price, currency and display name.
 */
package com.zaltenix.json

import com.zaltenix.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys ending in "Id" map to properties ending in "ID". Any absent key takes its default, so
 * productNameInt falls back to the monthly string resource. googlePlanID alone stays mutable after
 * decoding.
 */
@Serializable
data class AppMemberProductVO(
    @SerialName("appStorePurchaseId")
    val appStorePurchaseID: String? = null,
    @SerialName("googlePlayPurchaseId")
    val googlePlayPurchaseID: String = "",
    @SerialName("googlePlanId")
    var googlePlanID: String = "",
    val labelType: Long? = null,
    val memberIncreasePeriod: Int = 0,
    val memberLevel: AppMemberLevelVO? = null,
    val productCode: String = "",
    val productName: String = "",
    val productNameInt: Int? = R.string.member_monthly,
    val referencePrice: String? = "0.0",
    val visibleEndpoints: String? = null,
    val subStatus: Int = 0,
    val priceCurrencyCode: String? = "",
)
