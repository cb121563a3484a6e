/*
 * Hosts SettingHobbyScreen inside AppScaffold as a Hilt-injected Activity. start launches it with
 * an explicit intent and no extras.
 */
package com.zaltenix.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class SettingHobbyActivity : Hilt_SettingHobbyActivity() {

    companion object {
        /**
         * No extras are passed; the screen gets its state from its own composables.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingHobbyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                SettingHobbyScreen()
            }
        }
    }
}
