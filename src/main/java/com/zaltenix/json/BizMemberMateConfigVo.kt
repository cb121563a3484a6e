/*
 * Holds a mate's serializable configuration and turns it into display strings. The isUseGlobal
 * mode decides which fields each getter reads: mode 0 ignores stored values and shows hint text,
 * mode 1 reads the global fields, and any other value reads the per-mate design fields. Each
 * getter falls back to its hint resource when the chosen field is null or, for text, fails
 * ListUtils.isNotEmptyText.
 */
package com.zaltenix.json

import android.content.Context
import com.zaltenix.R
import config.AppConfig
import kotlinx.serialization.Serializable
import account.ListUtils

/**
 * Every property has a default, so JSON missing a key still decodes; an absent isUseGlobal becomes
 * 0, the no-setting mode.
 */
@Serializable
data class BizMemberMateConfigVo(
    val designGender: Int? = null,
    val designIntro: String? = null,
    val designNickName: String? = null,
    val globalDesignGender: Int? = null,
    val globalDesignIntro: String? = null,
    val globalDesignNickName: String? = null,
    /**.
     * 使用全局定制,0:否,1:是,2:独立设置
     */
    val isUseGlobal: Int = 0,
    val mateCode: String? = null,
    val reloadTime: String? = null,
    val reloadTimestamp: Long? = null
) {

    /**
     * Values outside 0 to 2 get the same label as 2, matching how the other getters treat unknown
     * modes as per-mate settings.
     */
    fun getUseGlobal(context: Context):String {
        return when(isUseGlobal) {
            0 -> context.getString(R.string.chat_no_setting)
            1 -> context.getString(R.string.mate_global_setting)
            2-> context.getString(R.string.mate_setting_of_this_mate)
            else -> {context.getString(R.string.mate_setting_of_this_mate)}
        }
    }

    fun getGender(context: Context): String {
        return when(isUseGlobal) {
            0 -> {
                context.getString(R.string.mate_perceive_gender_hint)
            }
            1 -> {
                // Example: isUseGlobal = 1 with globalDesignGender null shows the gender hint even
                // when designGender is set, because only the global field is consulted in this
                // mode.
                if(globalDesignGender != null) {
                    // The stored int is mapped to a string resource id by
                    // AppConfig.ModelSource.getGenderRes before lookup.
                    context.getString(AppConfig.ModelSource.getGenderRes(globalDesignGender))
                }else {
                    context.getString(R.string.mate_perceive_gender_hint)
                }
            }
            else -> {
                if(designGender != null) {
                    context.getString(AppConfig.ModelSource.getGenderRes(designGender))
                }else {
                    context.getString(R.string.mate_perceive_gender_hint)
                }
            }
        }
    }

    fun getIntro(context: Context): String {
        return when(isUseGlobal) {
            0 -> context.getString(R.string.mate_perceive_who_hint)
            1 -> {
                if(ListUtils.isNotEmptyText(globalDesignIntro)) {
                    // toString turns the nullable field into the non-null String the method must
                    // return.
                    globalDesignIntro.toString()
                }else {
                    context.getString(R.string.mate_perceive_who_hint)
                }
            }

            else -> {
                if(ListUtils.isNotEmptyText(designIntro)) {
                    designIntro.toString()
                }else {
                    context.getString(R.string.mate_perceive_who_hint)
                }
            }
        }
    }


    fun getNickName(context: Context): String {
        return when(isUseGlobal) {
            0 -> context.getString(R.string.mate_perceive_named_hint)
            1 -> {
                if(ListUtils.isNotEmptyText(globalDesignNickName)) {
                    globalDesignNickName.toString()
                }else {
                    context.getString(R.string.mate_perceive_named_hint)
                }
            }
            else -> {
                if(ListUtils.isNotEmptyText(designNickName)) {
                    designNickName.toString()
                }else {
                    context.getString(R.string.mate_perceive_named_hint)
                }
            }
        }
    }
}
