package com.zaltenix.ui.me

import account.UserSession
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowServiceManager
import standin.credentials.GoogleAccountProvider

class PersonalDetailsModelTest : ServerTest() {
    private val users = UserRepository()
    private val defaultAccount = GoogleAccountProvider.account

    @After
    fun restoreTheGoogleAccount() {
        GoogleAccountProvider.account = defaultAccount
    }

    @Test
    fun aPickedAvatarIsUploadedAndBecomesTheProfiles() {
        loginAsGuest()
        val model = PersonalDetailsModel(users)
        val picture = File(app.cacheDir, "avatar.png").apply { writeText("avatar bytes") }
        model.onMediaPicked(arrayListOf(LocalMedia().apply { path = picture.path }))
        idleMainUntil { call { users.fetchProfile() }.avatar.isNotEmpty() }
        val avatar = call { users.fetchProfile() }.avatar
        assertEquals("avatar bytes", call { ApiClient.downloadFile(avatar, "avatar-copy.png") }.readText())
    }

    @Test
    fun googleIsBoundThenUnbound() {
        val phone = "5550123"
        val log = serverLogOf { call { users.sendSmsCode(phone) } }
        val code = Regex("SMS code for $phone: (\\d{4})").find(log)!!.groupValues[1]
        UserSession.setLoginVo(call { users.loginWithMobile(phone, code) })
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        GoogleAccountProvider.account = "ann@example.com"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = PersonalDetailsModel(users)
        model.bindGoogleAccount(activity)
        idleMainUntil { model.userInfo.googleEmail.isNotEmpty() }
        assertEquals("ann@example.com", model.userInfo.googleEmail)
        model.bindType = 1
        model.unbindAccount(activity)
        idleMainUntil { model.userInfo.googleEmail.isEmpty() }
        assertEquals("", call { users.fetchProfile() }.googleEmail)
    }
}
