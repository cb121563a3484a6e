/*
 * Opens a chat screen for one mateCode, following the same flow as the agent details screen. start
 * stores the code under the "mateCode" extra, starts ChatActivity and calls
 * ActivityTransitions.enter with the caller's context. onCreate reads the code back, using an
 * empty string when it is absent. It then renders ChatPage inside AppScaffold and a full-size
 * Scaffold.
 */
package com.zaltenix.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import account.ActivityTransitions
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {

    companion object {
        fun start(context: Context,mateCode:String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("mateCode",mateCode)
            context.startActivity(intent)
            // The enter transition is requested after startActivity, using the calling context
            // rather than the new activity.
            ActivityTransitions.enter(context)
        }
    }

    /**
     * Each close, including ChatPage's finish, plays the exit transition after super.finish().
     */
    override fun finish() {
        super.finish()
        ActivityTransitions.exit(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mateCode:String = intent.getStringExtra("mateCode")?:""

        setContent {
            AppScaffold {
                Scaffold(modifier = Modifier.fillMaxSize()) {
                    ChatPage(mateCode = mateCode,
                        finish = { finish() },)
                }
            }
        }
    }


}
