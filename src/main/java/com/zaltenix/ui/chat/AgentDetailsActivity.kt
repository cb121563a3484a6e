/*
 * Opens an agent details screen for one mateCode. Callers use start, which stores the code in the
 * intent, launches the activity and plays the enter transition. onCreate reads the code back and
 * renders AgentDetailsPage inside AppScaffold and a full-size Scaffold. The page receives a finish
 * callback, so closing from the page goes through the overridden finish and its exit transition.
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
class AgentDetailsActivity : Hilt_AgentDetailsActivity(){

    companion object {
        fun start(context: Context, mateCode: String) {
            val intent = Intent(context, AgentDetailsActivity::class.java)
            // This key must match the one read in onCreate; a mismatch would leave the page with
            // an empty mateCode.
            intent.putExtra("mateCode", mateCode)
            context.startActivity(intent)
            // Called after startActivity with the caller's context, not the new activity.
            ActivityTransitions.enter(context)
        }
    }

    override fun finish() {
        super.finish()
        ActivityTransitions.exit(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so AgentDetailsPage always gets a non-null
        // mateCode.
        val mateCode: String = intent.getStringExtra("mateCode") ?: ""
        setContent {
            AppScaffold {
                Scaffold(modifier = Modifier.fillMaxSize()) {
                    AgentDetailsPage(mateCode = mateCode,
                        finish = { finish() },)
                }
            }
        }
    }
}
