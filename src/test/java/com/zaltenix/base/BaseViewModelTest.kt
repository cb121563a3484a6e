package com.zaltenix.base

import account.UserSession
import com.zaltenix.R
import com.zaltenix.json.AppMemberLevelVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseViewModelTest {
    @After
    fun tearDown() {
        UserSession.memberLevel = null
    }

    @Test
    fun onlyAGuestRaisesTheUploadingFlag() {
        val model = BaseViewModel()
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "LV1")
        assertFalse(model.tryStartUpload())
        assertFalse(model.uploading)
        UserSession.memberLevel = AppMemberLevelVO(levelCode = "GUEST")
        assertTrue(model.tryStartUpload())
        assertTrue(model.uploading)
    }

    @Test
    fun loadingKeepsItsMessageUntilTheNextShow() {
        val model = BaseViewModel()
        model.showLoading(R.string.general_loading)
        assertTrue(model.loading)
        assertEquals(R.string.general_loading, model.messageRes)
        model.hideLoading()
        assertFalse(model.loading)
        assertEquals(R.string.general_loading, model.messageRes)
        model.showUploading()
        assertEquals(R.string.general_uploading, model.messageRes)
    }
}
