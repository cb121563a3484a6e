package com.zaltenix.json

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 聊天vo
 *
 * @property errorType 错误类型
 * @property isLike    是否喜欢
 * @property isDislike 是否不喜欢
 * @property audioLength 音频长度
 * @property outmoded 是否已过期
 * @property index 数据位置
 */
@Serializable
data class ChatVO(
    var index: Int = 0,
    val contentType: Int = 0,
    var content: String = "",
    val contentRes: Int = 0,
    val createTime: Long = 0,
    val errorDetail: String? = null,
    val errorType: Int? = 0,
    val id: String = "",
    var isDislike: Int = 0,
    var isLike: Int = 0,
    val role: Int = 0,
    val status: Int = 0,
    val audioLength: Int = 0,
    val isAnswering: Boolean = false,
    val restartDate: String = "",
    @Contextual val outmoded: MutableState<Boolean> = mutableStateOf(false)
) {
    // 开场白消息的 id 固定为 "-1"
    val isPrologue: Boolean
        get() = id == "-1"
}
