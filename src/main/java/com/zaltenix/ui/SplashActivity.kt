/*
 * Shows a splash logo for one second, then sends the user to a single next screen and closes
 * itself. onCreate sets the Compose content from SplashComposables. It then launches a coroutine
 * on the lifecycle scope that waits 1000 ms, picks one of three destination activities and calls
 * finish. The finish override plays a fade-out exit transition.
 */
package com.zaltenix.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.coroutineScope
import account.ActivityTransitions
import account.KeyValueStore
import account.UserSession
import com.zaltenix.MainActivity
import com.zaltenix.R
import com.zaltenix.base.BaseActivity
import com.zaltenix.ui.guide.GuidePageActivity
import com.zaltenix.ui.login.LoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Runs after super.finish(), so every close of the splash passes R.anim.fade_out to
        // ActivityTransitions.exit, including the one at the end of the coroutine.
        ActivityTransitions.exit(this, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = SplashComposables.contentLambda)
        lifecycle.coroutineScope.launch {
            // The coroutine is bound to the activity lifecycle, so if the activity is destroyed
            // during this wait, the routing and finish below never run.
            delay(1000)
            // The guide is shown until its flag is set, then the user goes to the main page or to login
            if (!KeyValueStore.getBoolean("KEY_SHOW_GUIDE_FLAG")) {
                GuidePageActivity.start(this@SplashActivity)
            } else if (UserSession.ensureLoggedIn()) {
                MainActivity.start(this@SplashActivity)
            } else {
                LoginActivity.start(this@SplashActivity, showGuest = true)
            }
            finish()
        }
    }
}
