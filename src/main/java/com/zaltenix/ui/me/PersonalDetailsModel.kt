/*
 * Holds the Compose state for a personal-details screen and sends profile edits to the server. The
 * UI reads and writes the profile fields, dialog flags and preference index directly. loadUserInfo
 * fills userInfo and preferIndex from the repository when the model is created, and again after a
 * bind or unbind succeeds. Avatar, profile and preference changes each send a partial MemberBody
 * through repository.editMember, then show a success toast.
 */
package com.zaltenix.ui.me

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.drake.net.utils.scopeDialog
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.R
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.MemberBody
import com.zaltenix.json.UserJson
import com.zaltenix.network.ApiClient
import com.zaltenix.network.uploadFile
import com.zaltenix.repository.UserRepository
import com.zaltenix.utils.manager.GoogleSignInHelper
import com.zaltenix.utils.manager.PhotoPicker
import config.AppConfig.ModelSource
import account.ListUtils
import account.ToastUtils
import account.launchInViewModel

class PersonalDetailsModel(val repository: UserRepository):ViewModel() {
    var nickname by mutableStateOf("")
    var gender by mutableStateOf<Int?>(null)
    var signature by mutableStateOf("")
    private var processing by mutableStateOf(false)
    var preferenceDialogVisible by mutableStateOf(false)
    var unbindDialogVisible by mutableStateOf(false)
    var cannotUnbindDialogVisible by mutableStateOf(false)
    /**
     * Passed unchanged to authUnbind; the Google binding request always uses type 1.
     */
    var bindType by mutableIntStateOf(1)
    var userInfo by mutableStateOf(UserJson())
    var avatarPath by mutableStateOf("")
    val googleManager = GoogleSignInHelper()
    // Exposed as the state itself so callers can observe and update it directly.
    var preferIndex = mutableIntStateOf(-1)
        private set

    init {loadUserInfo()}
    fun onMediaPicked(result: ArrayList<LocalMedia>) {
        if (ListUtils.isNotEmpty(result)) {
            // A null availablePath becomes an empty string. userInfo and avatarPath are set before
            // the upload, so the screen shows the picked image right away.
            val picked = result.firstOrNull()?.availablePath.orEmpty()
            userInfo=userInfo.copy(avatar = picked)
            avatarPath=picked
            launchInViewModel {
                // Upload the picked image, then store its URL as the avatar.
                val res = uploadFile(picked)
                repository.editMember(body = MemberBody(avatar = res.url))
                ToastUtils.show(R.string.general_update_success)
            }
        }
    }

    fun saveProfile(context: Context) {
        // An empty nickname stops here with a hint toast and sends no request. Signature and
        // gender are sent even when empty or null.
        if (nickname.isEmpty()) {
            ToastUtils.show(R.string.setting_personal_nickname_hint)
            return
        }
        val body = MemberBody(nickName = nickname, intro = signature, gender = gender)
        launchInViewModel {
            repository.editMember(body = body)
            ToastUtils.show(R.string.general_update_success)
            (context as? Activity)?.finish()
        }
    }

    fun selectPreference(index: Int) {
        // preferIndex is set before the request, so the selection shows in the UI at once.
        preferIndex.intValue = index
        // Each pick sends both the gender and the style derived from the index.
        val (gender, style) = ModelSource.designPairFor(preferIndex.intValue)
        launchInViewModel {
            repository.editMember(body = MemberBody(preferGender = gender, preferStyle = style))
            ToastUtils.show(R.string.general_update_success)
        }
    }

    fun unbindAccount(context: Context) {
        launchInViewModel {
            (context as FragmentActivity).scopeDialog {
                ApiClient.authUnbind(bindType)
                ToastUtils.show(R.string.setting_unbind_success)
                // The profile is reloaded so userInfo reflects the removed binding.
                loadUserInfo()
            }
        }
    }

    fun bindGoogleAccount(context: Context) {
        launchInViewModel {
            // The result may be null; result?.idToken below handles that.
            val result = googleManager.requestCredential(context)
            // The binding request is sent only when the sign-in result carries a non-empty idToken.
            if (ListUtils.isNotEmptyText(result?.idToken)) {
                (context as FragmentActivity).scopeDialog {
                    ApiClient.authBinding(
                        AuthBindingRequest(
                            bindType = 1L,
                            idTokenString = result?.idToken
                        )
                    )
                    ToastUtils.show(R.string.general_bind_success)
                    loadUserInfo()
                }
            }
        }
    }

    fun loadUserInfo() {
        launchInViewModel {
            userInfo = repository.fetchProfile()
            // The stored gender and style are turned back into an index, so the selection matches
            // the server.
            preferIndex.intValue = ModelSource.toPreferIndex(userInfo.preferGender,userInfo.preferStyle)
        }
    }

    /**
     * The cropped pick is passed to onMediaPicked, which uploads it.
     */
    fun pickAvatar(context: Context) = PhotoPicker.pickCroppedImage(context){onMediaPicked(it)}
}
