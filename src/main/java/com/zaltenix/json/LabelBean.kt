/*
 * Label data that both serializes to JSON and is hand-parcelled for Android, so the parcel write
 * order and the Creator's read order must match exactly.
 */
package com.zaltenix.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LabelBean(
    val localeName: String = "",
    var code: String = "",
    val tagCode: String = "",
    var isChecked: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localeName)
        dest.writeString(code)
        dest.writeString(tagCode)
        // Parcel has no boolean slot here, so 1 or 0 is written and read back as readInt() != 0.
        dest.writeInt(if (isChecked) 1 else 0)
    }

    class Creator : Parcelable.Creator<LabelBean> {
        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = LabelBean(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<LabelBean>(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up by name when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LabelBean> = Creator()
    }
}
