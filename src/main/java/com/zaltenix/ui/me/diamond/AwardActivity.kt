/*
 * Hosts the award page in a Compose activity, and the page's callback finishes the activity.
 */
package com.zaltenix.ui.me.diamond

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zaltenix.base.BaseActivity
import theme.AppScaffold

class AwardActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras and starts it from the given Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AwardActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // The lambda given to AwardPage calls finish(), which closes this activity
                // whenever the page invokes it.
                AwardPage {
                    finish()
                }
            }
        }
    }
}
