/*
 * Holds the user's style choice and submits it. selectedIndex is mapped to a preferred gender and
 * style, sent with editMember under a dialog scope, and only then leads to MainActivity.
 */
package com.zaltenix.ui.login

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import com.drake.net.utils.scopeDialog
import com.zaltenix.MainActivity
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.MemberBody
import com.zaltenix.repository.UserRepository
import config.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingHobbyViewModel @Inject constructor(
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * -1 means nothing has been picked yet. The value is Compose state, so screens that read it
     * recompose when a choice changes.
     */
    var selectedIndex by mutableIntStateOf(-1)

    /** 提交爱好或性别选择 */
    fun submitHobbies(context: Context) {
        // Needs a FragmentActivity, because scopeDialog is called on it.
        val activity = context as FragmentActivity
        // Maps the index to a pair: first becomes preferGender, second becomes preferStyle.
        val designPair = AppConfig.ModelSource.designPairFor(selectedIndex)

        // 先提交资料，成功后再导航到主界面
        activity.scopeDialog {
            userRepository.editMember(
                MemberBody(
                    preferGender = designPair.first,
                    preferStyle = designPair.second
                )
            )

            // Runs only after editMember returns, so a thrown failure ends the scope before any
            // navigation.
            navigateToMain(context)
        }
    }

    /**
     * Closes the current Activity, if the context is one, and starts MainActivity with that same
     * context.
     */
    fun navigateToMain(context: Context) {
        (context as? Activity)?.finish()
        MainActivity.start(context)
    }
}
