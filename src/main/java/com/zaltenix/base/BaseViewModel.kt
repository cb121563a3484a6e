package com.zaltenix.base

import account.UserSession
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zaltenix.R

/**
 * The fields are Compose state, so UI that reads them recomposes when they change. The accessors
 * cross over: getUploading reads messageRes, and getMessageRes reads uploading.
 */
open class BaseViewModel : ViewModel() {
    @JvmField
    val loading: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val uploading: MutableIntState = mutableIntStateOf(R.string.general_uploading)

    @JvmField
    val messageRes: MutableState<Boolean> = mutableStateOf(false)

    fun getLoading(): Boolean {
        return loading.value
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun getUploading(): Boolean {
        return messageRes.value
    }

    fun setUploading(uploading: Boolean) {
        this.messageRes.value = uploading
    }

    fun getMessageRes(): Int {
        return uploading.intValue
    }

    fun setMessageRes(@StringRes messageRes: Int) {
        this.uploading.intValue = messageRes
    }


    /**
     * Only a guest session sets the uploading flag and gets true. Any other session changes
     * nothing and gets false.
     */
    fun tryStartUpload(): Boolean {
        if (UserSession.isGuest()) {
            setUploading(true)
            return true
        }

        return false
    }

    fun showLoading(messageRes: Int = R.string.general_loading) {
        setLoading(true)
        setMessageRes(messageRes)
    }

    fun showUploading(messageRes: Int = R.string.general_uploading) {
        showLoading(messageRes)
    }

    /**
     * The message resource is left as it is; the next showLoading overwrites it.
     */
    fun hideLoading() {
        setLoading(false)
    }

}
