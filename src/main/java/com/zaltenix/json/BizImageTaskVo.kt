/*
 * Serializable image-task state with batch number, creating flag, image URLs and percentage; every
 * field has a default, so absent keys still decode.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class BizImageTaskVo(
    val batchNo: String = "",
    var isCreating: Boolean = true,
    /**
     * 图片列表
     */
    val imageUrlList: MutableList<String> = arrayListOf(),
    var percentage: Int = 0
)
