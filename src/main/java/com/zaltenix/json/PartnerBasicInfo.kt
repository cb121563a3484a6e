package com.zaltenix.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 伴侣基础信息
 * 
 * 包含伴侣的基本信息
 * 
 * @property sex 伴侣性别（默认2）
 * @property relationship 与伴侣的关系
 * @property character 伴侣的性格标签列表
 */
@Serializable
@Parcelize
data class PartnerBasicInfo(
    var sex:Int = 2,
    var relationship: LabelBean? = null,
    var character: List<LabelBean> = emptyList()
): Parcelable
