/*
 * Edits how the user presents to a mate, either as a per-mate design (nickname, gender, intro and
 * a scope flag) or as global values sent as the member profile. loadSettings fills both field
 * groups from the server config, which stays as the baseline that hasChanges compares against.
 * save picks saveMateConfig or saveMemberConfig by mode and sends only when hasChanges is true.
 */
package com.zaltenix.ui.chat.viewmodel

import android.content.Context
import account.ToastUtils
import account.launchInViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.drake.net.utils.scopeDialog
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.BizMemberMateConfigVo
import com.zaltenix.json.MateConfigUpdateRequest
import com.zaltenix.json.MemberBody
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.UserRepository

class MineChatSettingViewModel(val repository: UserRepository) : BaseViewModel() {

    // 模式：0 = 以Mate为入口, 1 = 以我为入口
    var mode by mutableIntStateOf(0)
    var config by mutableStateOf(BizMemberMateConfigVo())

    /**
     * Loaded from config.isUseGlobal; setUseGlobal sets it to 1 when checked and to 2 when
     * unchecked.
     */
    var designScope by mutableIntStateOf(2)

    // 全局设定
    var globalNickName by mutableStateOf("")
    var globalGender by mutableStateOf<Int?>(null)
    var globalIntro by mutableStateOf("")

    // 我对 Mate 设定
    var designNickName by mutableStateOf("")
    var designGender by mutableStateOf<Int?>(null)
    var designIntro by mutableStateOf("")
    var mateCode: String = ""
        private set
    var showGlobalSettingAlert by mutableStateOf(false)

    /**
     * Null text fields from the server become empty strings, while genders stay nullable.
     */
    fun loadSettings(mateCode: String) {
        this.mateCode = mateCode
        launchInViewModel {
            config = ApiClient.getMateConfig(mateCode)
            designScope = config.isUseGlobal
            // 全局
            globalNickName = config.globalDesignNickName ?: ""
            globalGender = config.globalDesignGender
            globalIntro = config.globalDesignIntro ?: ""

            // 我对 Mate
            designNickName = config.designNickName ?: ""
            designGender = config.designGender
            designIntro = config.designIntro ?: ""
        }
    }

    fun saveMateConfig(context: Context?) {
        (context as FragmentActivity).scopeDialog {
            // A loaded scope of 0 is sent as 2, and any other value passes through unchanged.
            val scope = if(designScope==0) 2 else designScope
            val request = MateConfigUpdateRequest(

                designGender,
                designIntro,
                designNickName,
                scope,
                mateCode
            )
            ApiClient.updateConfig(request)
            // Shown only after updateConfig returns; a thrown error skips the toast.
            ToastUtils.show(R.string.general_update_success)
        }
    }

    fun save(context: Context) {
        if (hasChanges()) {
            // Mode 0 sends the per-mate design, and any other mode sends the global fields.
            if (mode == 0) saveMateConfig(context) else saveMemberConfig(context)
        }
    }

    fun setUseGlobal(checked: Boolean) {
        // Turning global on while every global field is blank opens the global-setting alert
        // instead and leaves the scope as is.
        if (checked && globalNickName.isEmpty() && globalGender == null && globalIntro.isEmpty()) {
            showGlobalSettingAlert = true
        } else {
            designScope = if (checked) 1 else 2
        }
    }

    /**
     * The config is compared with the edited fields, not with the values as first loaded. So a
     * null server text and its loaded empty string are never equal, and the empty-field checks
     * below keep such untouched screens from counting as changed.
     */
    fun hasChanges(): Boolean {
        return if (mode == 0) {
            val equals = designNickName == config.designNickName &&
                    designGender == config.designGender &&
                    designIntro == config.designIntro
             &&
                    designScope == config.isUseGlobal
            // All three design fields empty counts as a change only when the scope differs.
            (designScope != config.isUseGlobal || !(designNickName.isEmpty() && designGender == null && designIntro.isEmpty())) && !equals
        } else {
            // In member mode, clearing every global field never counts as a change, whatever the
            // server holds.
            val allEmpty = globalNickName.isEmpty() && globalGender == null && globalIntro.isEmpty()

            val isEqual = globalNickName == config.globalDesignNickName &&
                    globalGender == config.globalDesignGender &&
                    globalIntro == config.globalDesignIntro

            // 条件1：不是全空
            // 条件2：不等于后端值
            !allEmpty && !isEqual
        }
    }



    /**
     * The global fields are sent through the user repository as the member's design, not through
     * the per-mate config endpoint.
     */
    fun saveMemberConfig(context: Context?) {
        (context as FragmentActivity).scopeDialog {
            val userBody = MemberBody(
                designGender = globalGender,
                designIntro = globalIntro,
                designNickName = globalNickName)
            repository.editMember(userBody)
            ToastUtils.show(R.string.general_update_success)
        }
    }
}
