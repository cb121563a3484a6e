/*
 * Holds the settings screen's state: a text input kept only in memory, and an auto-play flag
 * mirrored to KeyValueStore. deleteAccount and logout each launch a coroutine through
 * launchInViewModel that calls the repository first and UserSession.logout() after it, so the
 * local session is cleared only once the repository call returns.
 */
package com.zaltenix.ui.me.setting

import account.KeyValueStore
import account.UserSession
import account.launchInViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zaltenix.R
import com.zaltenix.repository.UserRepository
import com.zaltenix.utils.manager.AnalyticsEvent
import com.zaltenix.utils.manager.AppsFlyerManager

class SettingViewModel(
    val repository: UserRepository
) : ViewModel() {

    private val input = mutableStateOf("")

    /**
     * Starts from the stored KEY_AUTO_PLAY, on by default as the chat reads it.
     */
    val autoPlayState = mutableStateOf(KeyValueStore.getBoolean("KEY_AUTO_PLAY", true))

    /**
     * Sets the UI state and the stored key together, so a later instance of this view model starts
     * from the same value.
     */
    fun setAutoPlay(value: Boolean) {
        autoPlayState.value = value
        KeyValueStore.putBoolean("KEY_AUTO_PLAY", value)
    }

    fun getInput() = input.value

    fun setInput(str: String) {
        input.value = str
    }

    fun deleteAccount() {
        launchInViewModel {
            // UserSession.userId is read here, before UserSession.logout() runs below.
            repository.logOff(UserSession.userId)
            AppsFlyerManager.logEvent(AnalyticsEvent.DeleteAccount)

            UserSession.logout()
        }
    }

    fun logout() {
        launchInViewModel {
            repository.logout()
            UserSession.logout()
        }
    }

    companion object {
        /**
         * Four title-and-message string resource pairs.
         */
        val cancelTips = listOf(
            R.string.setting_cancel_tip_1_title to R.string.setting_cancel_tip_1_message,
            R.string.setting_cancel_tip_2_title to R.string.setting_cancel_tip_2_message,
            R.string.setting_cancel_tip_3_title to R.string.setting_cancel_tip_3_message,
            R.string.setting_cancel_tip_4_title to R.string.setting_cancel_tip_4_message
        )
    }
}
