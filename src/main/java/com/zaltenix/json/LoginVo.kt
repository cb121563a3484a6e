/*
 * Holds a login token response decoded with kotlinx.serialization, where missing keys default to
 * empty strings or zero, and carries it between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel must keep the same field order, because the parcel stores values by
 * position only.
 */
package com.zaltenix.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginVo(
    @SerialName("access_token")
    val accessToken: String = "",
    @SerialName("client_id")
    val clientId: String = "",
    @SerialName("expire_in")
    val expireIn: Int = 0,
    val openid: String = "",
    @SerialName("refresh_expire_in")
    val refreshExpireIn: Int = 0,
    @SerialName("refresh_token")
    val refreshToken: String = "",
    val scope: String = "",
    val grantType: String = ""
) : Parcelable {

    val isGoogleLogin : Boolean
        get() {
            // Exact, case-sensitive match, so "Google" gives false, and any other grantType makes
            // both checks false.
            return grantType == "google"
        }

    val isPhoneLogin : Boolean
        get() {

            return grantType == "sms"
        }

    /**
     * Six strings and two ints go out in constructor order; any reordering here must be mirrored
     * in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(clientId)
        dest.writeInt(expireIn)
        dest.writeString(openid)
        dest.writeInt(refreshExpireIn)
        dest.writeString(refreshToken)
        dest.writeString(scope)
        dest.writeString(grantType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LoginVo> {
        /**
         * The !! calls hold for parcels written by writeToParcel, since every string field it
         * writes is non-null.
         */
        override fun createFromParcel(parcel: Parcel): LoginVo {
            return LoginVo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginVo> = Creator()
    }
}
