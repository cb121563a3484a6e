/*
 * Opens a chat settings screen for one mate. start puts the mate code into an Intent extra, and
 * onCreate reads it back and passes it to MineChatSettingScreen inside AppScaffold.
 */
package com.zaltenix.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class MineChatSettingActivity : Hilt_MineChatSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mateCode = intent.getStringExtra("mateCode").toString()
        setContent {
            AppScaffold {
                MineChatSettingScreen(mateCode)
            }
        }
    }

    companion object {
        /**
         * The "mateCode" key here must match the key onCreate reads, or the screen gets no code.
         */
        fun start(context: Context, mateCode: String) {
            val intent = Intent(context, MineChatSettingActivity::class.java)
            intent.putExtra("mateCode", mateCode)
            context.startActivity(intent)
        }
    }
}
