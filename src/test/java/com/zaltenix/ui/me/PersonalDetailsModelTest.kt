package com.zaltenix.ui.me

import account.UserSession
import android.content.Context
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.SelectorProviders
import com.yalantis.ucrop.UCropActivity
import com.zaltenix.utils.manager.PhotoPicker
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedAvatarIsCroppedSquareUploadedAndBecomesTheProfiles() {
        loginAsGuest()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // PictureSelector ignores an open within 600 ms of the last, and the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        PhotoPicker.pickCroppedImage(activity) {}
        // The gallery hands the picked picture to the crop engine the picker set, from its own fragment.
        val gallery = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        val picture = File(app.cacheDir, "avatar.png")
        picture.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cropped = File(app.cacheDir, "avatar-cropped.jpg")
        SelectorProviders.getInstance().selectorConfig.cropFileEngine
            .onStartCrop(gallery, Uri.fromFile(picture), Uri.fromFile(cropped), arrayListOf(picture.path), 69)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleMainUntil { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        val model = PersonalDetailsModel(users)
        model.onMediaPicked(arrayListOf(LocalMedia().apply { path = picture.path; cutPath = cropped.path; isCut = true }))
        idleMainUntil { call { users.fetchProfile() }.avatar.isNotEmpty() }
        val uploaded = call { ApiClient.downloadFile(call { users.fetchProfile() }.avatar, "avatar-copy.jpg") }
        val bitmap = BitmapFactory.decodeFile(uploaded.path)
        assertEquals(100 to 100, bitmap.width to bitmap.height)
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
