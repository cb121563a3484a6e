/*
 * Exercises PersonalDetailsModel against the server in three ways: avatar upload through
 * PhotoPicker's gallery and crop engine, binding and unbinding a Google account, and the unbind
 * prompt the details page shows. loginWithPhone requests an SMS code, pulls it out of the server
 * log captured by serverLogOf and logs in with it, so those tests use a phone-bound account.
 * GoogleAccountProvider.account is shared static state; it is saved when the class is built and
 * put back after every test.
 */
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
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.zaltenix.FreshChoreographerRule
import com.zaltenix.R
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowServiceManager
import standin.credentials.GoogleAccountProvider

class PersonalDetailsModelTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val users = UserRepository()
    /**
     * Captured before any test changes it, so restoreTheGoogleAccount can return it to the same
     * value each time.
     */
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
        // A 200 by 100 PNG is not square, so the 100 by 100 image checked at the end can only come
        // from the crop.
        picture.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cropped = File(app.cacheDir, "avatar-cropped.jpg")
        SelectorProviders.getInstance().selectorConfig.cropFileEngine
            .onStartCrop(gallery, Uri.fromFile(picture), Uri.fromFile(cropped), arrayListOf(picture.path), 69)
        // The crop engine starts UCropActivity through the host activity; building it from the
        // recorded intent makes the crop actually run and write to the cropped file.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleMainUntil { crop.isFinishing }
        // RESULT_OK means UCrop finished and wrote its output.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        val model = PersonalDetailsModel(users)
        // The media is marked as cut, with cutPath pointing at the cropped file, which is the
        // shape the picker's result takes after a crop.
        model.onMediaPicked(arrayListOf(LocalMedia().apply { path = picture.path; cutPath = cropped.path; isCut = true }))
        // Polls the server's profile rather than the model, so the wait ends only once the upload
        // and the profile update have both reached the server.
        idleMainUntil { call { users.fetchProfile() }.avatar.isNotEmpty() }
        val uploaded = call { ApiClient.downloadFile(call { users.fetchProfile() }.avatar, "avatar-copy.jpg") }
        val bitmap = BitmapFactory.decodeFile(uploaded.path)
        // Comparing width and height as a pair lets one assertion report both sides.
        assertEquals(100 to 100, bitmap.width to bitmap.height)
    }

    private fun loginWithPhone(phone: String) {
        val log = serverLogOf { call { users.sendSmsCode(phone) } }
        // Takes the four-digit code from the line the server logs for this phone number.
        val code = Regex("SMS code for $phone: (\\d{4})").find(log)!!.groupValues[1]
        UserSession.setLoginVo(call { users.loginWithMobile(phone, code) })
    }

    @Test
    fun googleIsBoundThenUnbound() {
        loginWithPhone("5550123")
        // With the framework credential service marked unavailable, the sign-in request is
        // answered from GoogleAccountProvider.account, so the account set next is the one that
        // gets bound.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        GoogleAccountProvider.account = "ann@example.com"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = PersonalDetailsModel(users)
        model.bindGoogleAccount(activity)
        idleMainUntil { model.userInfo.googleEmail.isNotEmpty() }
        assertEquals("ann@example.com", model.userInfo.googleEmail)
        // With bindType set to 1, unbindAccount removes the Google binding, as the server-side
        // check at the end confirms.
        model.bindType = 1
        model.unbindAccount(activity)
        idleMainUntil { model.userInfo.googleEmail.isEmpty() }
        // Checked on the server's profile, so the unbind must have reached the backend.
        assertEquals("", call { users.fetchProfile() }.googleEmail)
    }

    /** The phone row is shown only where phone login is on, in mainland China. */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun theOnlyLoginMethodIsNotOfferedForUnbinding() {
        loginWithPhone("5550123")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = PersonalDetailsModel(users)
        activity.setContent { PersonalDetailsPage(model) }
        idleMainUntil { model.userInfo.phonenumber.isNotEmpty() }
        // With no Google binding, the phone number is this account's only login method.
        assertEquals(0, model.userInfo.bindGoogle)
        compose.onNodeWithText("5550123").performScrollTo().performClick()
        // The page shows the message refusing to unbind, not the unbind confirmation.
        compose.onNodeWithText(app.getString(R.string.setting_unable_to_cancel_message)).assertExists()
        compose.onNodeWithText(app.getString(R.string.setting_cancel_phone_bind_message)).assertDoesNotExist()
    }
}
