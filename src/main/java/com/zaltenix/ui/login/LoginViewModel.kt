/*
 * Holds the login screen's state and actions. The phone number, SMS code, submit flag and resend
 * countdown live in Compose state, which the page reads through getters and changes through
 * onPhoneChanged and onCodeChanged. Sending a code calls the repository and then starts a
 * 60-second timer that blocks resending until it reaches zero. Phone, Google and guest logins all
 * finish in handleLoginResult, which stores the session, loads the profile and opens either hobby
 * setup or the main screen, while bindAccount sends the same phone and code as a binding request
 * and closes the screen.
 */
package com.zaltenix.ui.login

import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.drake.net.utils.scopeDialog
import com.zaltenix.MainActivity
import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.LoginVo
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.UserRepository
import com.zaltenix.utils.manager.AnalyticsEvent
import com.zaltenix.utils.manager.AnalyticsParam
import com.zaltenix.utils.manager.AppsFlyerManager
import com.zaltenix.utils.manager.GoogleSignInHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(private val userRepository: UserRepository) : BaseViewModel() {
    private val phone = mutableStateOf("")
    private val verifyCode = mutableStateOf("")
    private val submitEnabled = mutableStateOf(false)
    private val countdown = mutableIntStateOf(0)
    /**
     * A value of 1 turns on bind mode through isBindMode; -1 is the default when the caller gives
     * no origin.
     */
    private var typeFrom = -1
    private var showGuest = false
    private val phoneFormShown = mutableStateOf(false)
    /**
     * This is set to null in onCleared, after which loginWithGoogle's ?. call gives null and its
     * block returns early.
     */
    private var googleHelper: GoogleSignInHelper? = GoogleSignInHelper()

    fun getPhone(): String = phone.value
    fun getVerifyCode(): String = verifyCode.value
    fun isSubmitEnabled(): Boolean = submitEnabled.value
    fun getCountdown(): Int = countdown.intValue
    fun isBindMode(): Boolean = typeFrom == 1
    fun isGuestLoginShown(): Boolean = showGuest
    fun isPhoneFormShown(): Boolean = phoneFormShown.value

    fun setPhone(value: String) {
        phone.value = value
    }

    fun setVerifyCode(value: String) {
        verifyCode.value = value
    }

    fun setSubmitEnabled(value: Boolean) {
        submitEnabled.value = value
    }

    fun setCountdown(value: Int) {
        countdown.intValue = value
    }

    fun setLoginArgs(typeFrom: Int, showGuest: Boolean) {
        this.typeFrom = typeFrom
        this.showGuest = showGuest
    }

    fun setPhoneFormShown(value: Boolean) {
        phoneFormShown.value = value
    }

    /**
     * Counts down 60 s in 1 s ticks. onTick stores whole seconds left, so 59_400 ms becomes 59,
     * and onFinish sets 0, which lets canSendCode allow another send.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60_000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            setCountdown((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            setCountdown(0)
        }
    }

    /**
     * A code can be requested only with exactly 11 characters and a finished countdown, so it
     * can't be re-requested while the timer runs.
     */
    fun canSendCode(): Boolean {
        return getPhone().length == 11 && getCountdown() == 0
    }

    /**
     * Submit needs an 11-character phone and a code of exactly 4 characters, so a 5- or
     * 6-character code, which onCodeChanged accepts, leaves submit disabled.
     */
    fun updateSubmitState() {
        setSubmitEnabled(getPhone().length == 11 && getVerifyCode().length == 4)
    }

    fun onPhoneChanged(it: String) {
        // Longer input is dropped rather than truncated, so a 12-character paste keeps the
        // previous value.
        if (it.length > 11) return
        setPhone(it)
        updateSubmitState()
        canSendCode()
    }

    fun onCodeChanged(it: String) {
        if (it.length > 6) return
        setVerifyCode(it)
        updateSubmitState()
    }

    override fun onCleared() {
        super.onCleared()
        googleHelper = null
        countDownTimer?.cancel()
    }

    fun sendVerifyCode(context: Context) {
        if (!canSendCode()) return
        // The cast throws ClassCastException for any other context; scopeDialog is called on the
        // FragmentActivity.
        context as FragmentActivity
        context.scopeDialog {
            userRepository.sendSmsCode(getPhone())
            // The timer starts only after sendSmsCode returns; if it throws, the countdown stays 0
            // and the user can retry at once.
            countDownTimer?.start()
        }
    }

    /**
     * 手机号登录
     */
    fun loginWithPhone(context: Context) {
        // This repeats the updateSubmitState condition, so an incomplete form never reaches the
        // repository.
        if (!isSubmitEnabled()) return
        trackLoginEvent("click", "mobile")
        context as FragmentActivity
        context.scopeDialog {
            try {
                val loginVo = userRepository.loginWithMobile(getPhone(), getVerifyCode())
                trackLoginEvent("successful", "mobile")
                trackLoginSuccess("mobile")
                handleLoginResult(context, loginVo)
            } catch (e: Exception) {
                // The failure is tracked, then rethrown so the scope's error handler shows it; the
                // screen stays open for another attempt.
                trackLoginEvent("failed", "mobile")
                throw e
            }
        }
    }

    /**
     * Google 登录
     */
    fun loginWithGoogle(context: Context) {
        trackLoginEvent("click", "google")
        context as FragmentActivity
        context.scopeDialog {
            // A null credential ends the block without logging a successful or failed event.
            val credential = googleHelper?.requestCredential(context) ?: return@scopeDialog
            try {
                val loginVo = userRepository.loginWithGoogle(credential.idToken)
                trackLoginEvent("successful", "google")
                trackLoginSuccess("google")
                handleLoginResult(context, loginVo)
            } catch (e: Exception) {
                trackLoginEvent("failed", "google")
                throw e
            }
        }
    }

    /**
     * 绑定手机
     */
    fun bindAccount(context: Context) {
        if (!isSubmitEnabled()) return
        val activity = context as FragmentActivity
        activity.scopeDialog {
            ApiClient.authBinding(
                AuthBindingRequest(
                    bindType = 3L,
                    phonenumber = getPhone(),
                    smsCode = getVerifyCode()
                )
            )
            // The toast and finish run only if authBinding returns without throwing; otherwise the
            // screen stays open.
            ToastUtils.show(R.string.general_bind_success)
            activity.finish()
        }
    }

    /**
     * 游客登录
     */
    fun quickLogin(context: Context) {
        // Unlike the other logins, this runs in the view model scope with no dialog and no
        // analytics events.
        launchInViewModel {
            val loginVo = userRepository.loginAsGuest()
            handleLoginResult(context, loginVo)
        }
    }

    private suspend fun handleLoginResult(context: Context, loginVo: LoginVo) {
        // The session is stored before fetchProfile runs, so it keeps the login result even if the
        // profile request throws.
        UserSession.setLoginVo(loginVo)
        val userBase = userRepository.fetchProfile()
        // Hobby setup opens only when both preferences are 0; for example, preferGender 1 with
        // preferStyle 0 opens MainActivity.
        if (userBase.preferGender == 0 && userBase.preferStyle == 0) {
            SettingHobbyActivity.start(context)
        } else {
            MainActivity.start(context)
        }
        ToastUtils.show(R.string.login_success)
        (context as? Activity)?.finish()
    }

    /**
     * Logs UserLogin with the status (click, successful or failed) and the login type (mobile or
     * google).
     */
    fun trackLoginEvent(status: String, loginType: String) {
        AppsFlyerManager.logEvent(
            AnalyticsEvent.UserLogin,
            mapOf(
                AnalyticsParam.Status.value to status,
                AnalyticsParam.LoginType.value to loginType
            )
        )
    }

    /**
     * Logs UserLoginSuccessful with AppsFlyerManager.platform as the channel; it is called only
     * after a phone or Google login succeeds, never for guest login.
     */
    fun trackLoginSuccess(login_type: String) {
        AppsFlyerManager.logEvent(
            AnalyticsEvent.UserLoginSuccessful,
            mapOf(
                AnalyticsParam.Channel.value to AppsFlyerManager.platform,
                AnalyticsParam.LoginType.value to login_type
            )
        )
    }
}
