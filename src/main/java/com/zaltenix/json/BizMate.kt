/*
 * Holds one mate record that kotlinx.serialization decodes from JSON and that Android passes
 * between components as a Parcelable. A Parcel stores values without field names. So writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order with the same
 * null-flag convention, or every later field is misread. Nested LabelBean values go through
 * LabelBean's own writeToParcel and CREATOR.
 */
package com.zaltenix.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that lacks a key still decodes. prologueAudioURL
 * is matched to the JSON key "prologueAudioUrl". The var properties can be changed after decoding,
 * which also changes data-class equality and hashCode.
 */
@Serializable
data class BizMate(
    val avatar: String = "",
    val characterCode: List<String> = listOf(),
    val characterDesc: String = "",
    val characterSet: String = "",
    val createBy: Long? = null,
    val createTime: String? = null,
    val createByName: String = "",
    val id: Long = 0L,
    val isFollow: Boolean = false,
    val isDelete: Long? = null,
    var isPublished: Int = 0,
    val isRecommend: Long? = null,
    val languageCode: String? = null,
    val languageType: Long? = null,
    val mateCode: String = "",
    val mateGender: Int = 0,
    var mateName: String = "",
    val pictureList: List<String>? = null,
    val prologue: String = "",
    @SerialName("prologueAudioUrl")
    val prologueAudioURL: String = "",
    val relationshipCode: String = "",
    val source: Long? = null,
    val starCount: Int = 0,
    val starOffset: Int = 0,
    val status: Int = 0,
    val ttsModel: String = "",
    val voiceName: String = "",
    val updateBy: Long? = null,
    val updateTime: String? = null,
    val useCount: Long = 0,
    val useUserCount: Int = 0,
    val useUserOffset: Long? = null,
    val imageModelId: String = "",
    var isMemberUse: Int = 0,
    var auditStatus: Int = 0,
    // 关系
    var relationship: LabelBean = LabelBean(),
    val characterList: List<LabelBean> = listOf(),
    val tagList: List<LabelBean>? = listOf()

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BizMate> = object : Parcelable.Creator<BizMate> {
            // Reads fields in the exact order writeToParcel writes them. The !! on readString
            // holds only because the matching properties are non-null and so were written as real
            // strings. Each nullable Long is read as an int flag and then, only if the flag is
            // non-zero, a long. For example, createBy = 42 is written as 1, 42L, and null is
            // written as a lone 0.
            override fun createFromParcel(parcel: Parcel): BizMate = BizMate(
                avatar = parcel.readString()!!,
                characterCode = parcel.createStringArrayList()!!,
                characterDesc = parcel.readString()!!,
                characterSet = parcel.readString()!!,
                createBy = if (parcel.readInt() == 0) null else parcel.readLong(),
                createTime = parcel.readString(),
                createByName = parcel.readString()!!,
                id = parcel.readLong(),
                isFollow = parcel.readInt() != 0,
                isDelete = if (parcel.readInt() == 0) null else parcel.readLong(),
                isPublished = parcel.readInt(),
                isRecommend = if (parcel.readInt() == 0) null else parcel.readLong(),
                languageCode = parcel.readString(),
                languageType = if (parcel.readInt() == 0) null else parcel.readLong(),
                mateCode = parcel.readString()!!,
                mateGender = parcel.readInt(),
                mateName = parcel.readString()!!,
                pictureList = parcel.createStringArrayList(),
                prologue = parcel.readString()!!,
                prologueAudioURL = parcel.readString()!!,
                relationshipCode = parcel.readString()!!,
                source = if (parcel.readInt() == 0) null else parcel.readLong(),
                starCount = parcel.readInt(),
                starOffset = parcel.readInt(),
                status = parcel.readInt(),
                ttsModel = parcel.readString()!!,
                voiceName = parcel.readString()!!,
                updateBy = if (parcel.readInt() == 0) null else parcel.readLong(),
                updateTime = parcel.readString(),
                useCount = parcel.readLong(),
                useUserCount = parcel.readInt(),
                useUserOffset = if (parcel.readInt() == 0) null else parcel.readLong(),
                imageModelId = parcel.readString()!!,
                isMemberUse = parcel.readInt(),
                auditStatus = parcel.readInt(),
                relationship = LabelBean.CREATOR.createFromParcel(parcel),
                characterList = ArrayList<LabelBean>().apply {
                    // The count comes first, then that many LabelBeans. An empty characterList is
                    // written as 0 and comes back as an empty ArrayList.
                    repeat(parcel.readInt()) { add(LabelBean.CREATOR.createFromParcel(parcel)) }
                },
                tagList = if (parcel.readInt() == 0) null else ArrayList<LabelBean>().apply {
                    // A presence flag comes before the count, so a null tagList (a single 0) stays
                    // distinct from an empty one (1 then 0).
                    repeat(parcel.readInt()) { add(LabelBean.CREATOR.createFromParcel(parcel)) }
                }
            )

            // The slots start as null and are filled by the Parcelable framework.
            override fun newArray(size: Int): Array<BizMate?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * True only when isPublished is exactly 1, so any other value, such as 0 or 2, reads as not
     * open.
     */
    val isOpen: Boolean
        get() = isPublished ==1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeStringList(characterCode)
        dest.writeString(characterDesc)
        dest.writeString(characterSet)
        // A 0 or 1 presence flag comes first; the long follows only when the value is non-null, as
        // createFromParcel expects.
        dest.writeInt(if (createBy == null) 0 else 1)
        createBy?.let { dest.writeLong(it) }
        dest.writeString(createTime)
        dest.writeString(createByName)
        dest.writeLong(id)
        // A Boolean is stored as an int, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isFollow) 1 else 0)
        dest.writeInt(if (isDelete == null) 0 else 1)
        isDelete?.let { dest.writeLong(it) }
        dest.writeInt(isPublished)
        dest.writeInt(if (isRecommend == null) 0 else 1)
        isRecommend?.let { dest.writeLong(it) }
        dest.writeString(languageCode)
        dest.writeInt(if (languageType == null) 0 else 1)
        languageType?.let { dest.writeLong(it) }
        dest.writeString(mateCode)
        dest.writeInt(mateGender)
        dest.writeString(mateName)
        // For a null pictureList, Android's Parcel writes a length of -1, and
        // createStringArrayList turns that back into null.
        dest.writeStringList(pictureList)
        dest.writeString(prologue)
        dest.writeString(prologueAudioURL)
        dest.writeString(relationshipCode)
        dest.writeInt(if (source == null) 0 else 1)
        source?.let { dest.writeLong(it) }
        dest.writeInt(starCount)
        dest.writeInt(starOffset)
        dest.writeInt(status)
        dest.writeString(ttsModel)
        dest.writeString(voiceName)
        dest.writeInt(if (updateBy == null) 0 else 1)
        updateBy?.let { dest.writeLong(it) }
        dest.writeString(updateTime)
        dest.writeLong(useCount)
        dest.writeInt(useUserCount)
        dest.writeInt(if (useUserOffset == null) 0 else 1)
        useUserOffset?.let { dest.writeLong(it) }
        dest.writeString(imageModelId)
        dest.writeInt(isMemberUse)
        dest.writeInt(auditStatus)
        // relationship is never null, so it is written inline with no presence flag, and
        // LabelBean.CREATOR reads it straight back.
        relationship.writeToParcel(dest, flags)
        dest.writeInt(characterList.size)
        characterList.forEach { it.writeToParcel(dest, flags) }
        // The same flag-then-count layout as the reader. Changing it here without changing
        // createFromParcel would shift all following reads.
        dest.writeInt(if (tagList == null) 0 else 1)
        tagList?.apply {
            dest.writeInt(size)
            forEach { it.writeToParcel(dest, flags) }
        }
    }
}
