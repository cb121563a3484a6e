/*
 * Hosts the personal details screen: start() launches this activity with a plain intent, and
 * onCreate shows PersonalDetailsPage inside AppScaffold, finishing the activity when the page asks
 * to go back.
 */
package com.zaltenix.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class PersonalDetailsActivity : Hilt_PersonalDetailsActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalDetailsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                PersonalDetailsPage(onBack = { finish() })
            }
        }
    }
}
