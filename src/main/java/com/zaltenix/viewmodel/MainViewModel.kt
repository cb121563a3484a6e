/*
 * Keeps the main screen's Compose state and fills it from coroutines started with
 * launchInViewModel. initApp runs a silent version check and, for a logged-in user, reloads the
 * member level. The level is written both to UserSession and to the observable memberLevel, so
 * session-based checks and the UI agree.
 */
package com.zaltenix.viewmodel

import account.AppUtils
import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import android.app.Activity
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.BizAppVersionVo
import com.zaltenix.network.checkAppVersion
import com.zaltenix.repository.MemberRepository
import com.zaltenix.ui.create.CreateAgentActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The main screen's state: the selected tab, the member level that every VIP and guest check reads,
 * the version check with its update dialog, and the create button's gate with the dialogs it opens.
 */
@HiltViewModel
class MainViewModel @Inject constructor(private val repository: MemberRepository) : BaseViewModel() {
    /**
     * A plain MutableState rather than a delegated property, so callers read and write its value;
     * it starts on "home".
     */
    val currentPage = mutableStateOf("home")
    /**
     * Taken from UserSession when the view model is built and kept until refreshMemberLevel
     * replaces it.
     */
    var memberLevel by mutableStateOf(UserSession.memberLevel)
    var showUpgradeDialog by mutableStateOf(false)
    var showVipDialog by mutableStateOf(false)
    var latestVersion by mutableStateOf(BizAppVersionVo())
    var newVersionAvailable by mutableStateOf(false)

    // 启动时：版本检查；已登录则刷新会员等级
    fun initApp() {
        checkAppVersion(false)
        if (UserSession.ensureLoggedIn()) {
            refreshMemberLevel()
        }
    }

    fun refreshMemberLevel() {
        launchInViewModel {
            val level: AppMemberLevelVO = repository.fetchCurrentMemberLevel()
            // The session is written too because onCreateAgentClick reads the limit and VIP status
            // from UserSession, not from this property.
            UserSession.memberLevel = level
            memberLevel = level
        }
    }

    // showTip：已是最新版本时提示
    fun checkAppVersion(showTip: Boolean) {
        launchInViewModel {
            val version = checkAppVersion()
            latestVersion = version
            newVersionAvailable = AppUtils.isNewerVersion(version.versionCode)
            // initApp passes false, so a current version stays silent at startup.
            if (!newVersionAvailable && showTip) {
                ToastUtils.show(R.string.general_latest_version)
            }
        }
    }

    // 版本更新弹窗的“立即更新”：打开应用商店页
    fun updateNow(context: Context) {
        // Cleared before leaving for the store, so the flag is false when the user comes back.
        newVersionAvailable = false
        AppUtils.openPlayStore(context as Activity)
    }

    // 游客提示登录；创建数达到会员上限时，非会员提示开通会员，会员提示已达上限
    fun onCreateAgentClick(context: Context) {
        // A true result ends the click here, before any usage request.
        if (promptIfGuest()) return
        launchInViewModel {
            val limit = UserSession.memberLevel?.limitConfig?.createMateLimit
            // A null limit means no cap; with a limit of 3 and createMateNum 3, a dialog opens
            // instead of the create screen.
            if (limit != null && repository.fetchCurrentMemberUsage().createMateNum >= limit) {
                if (UserSession.isVip()) showVipDialog = true else showUpgradeDialog = true
            } else {
                CreateAgentActivity.start(context)
            }
        }
    }
}
