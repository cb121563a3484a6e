/*
 * Hosts the settings screen: start() launches this activity with a plain intent, and onCreate
 * shows SettingPage inside AppScaffold, passing finish() so the page can close the activity.
 */
package com.zaltenix.ui.me.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                SettingPage(finish = { finish() })
            }
        }
    }
}
