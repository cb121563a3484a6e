package com.zaltenix.base

import account.UserSession
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.zaltenix.R

/**
 * The fields are Compose state, so UI that reads them recomposes when they change: loading and its
 * message string, and the showGuestLogin flag that a guest's promptIfGuest raises for the guest-login prompt.
 */
open class BaseViewModel : ViewModel() {
    var loading by mutableStateOf(false)

    var showGuestLogin by mutableStateOf(false)

    @get:StringRes
    var messageRes by mutableIntStateOf(R.string.general_uploading)


    /**
     * Only a guest session sets the showGuestLogin flag and gets true. Any other session changes
     * nothing and gets false.
     */
    fun promptIfGuest(): Boolean {
        if (UserSession.isGuest()) {
            showGuestLogin = true
            return true
        }

        return false
    }

    fun showLoading(messageRes: Int = R.string.general_loading) {
        loading = true
        this.messageRes = messageRes
    }

    fun showUploading(messageRes: Int = R.string.general_uploading) {
        showLoading(messageRes)
    }

    /**
     * The message resource is left as it is; the next showLoading overwrites it.
     */
    fun hideLoading() {
        loading = false
    }

}
