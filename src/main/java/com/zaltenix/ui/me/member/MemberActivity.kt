/*
 * Shows the member screen: the activity gets its view model from Hilt during composition, starts
 * billing once against this activity, and hosts a one-route navigation graph whose page can close
 * the activity.
 */
package com.zaltenix.ui.me.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zaltenix.compose.ZalteNixNavHost
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

/**
 * 会员页
 */
@AndroidEntryPoint
class MemberActivity : Hilt_MemberActivity() {

    /**
     * Assigned only inside the setContent block, so any read before the first composition throws.
     */
    lateinit var model: MemberViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Runs again on each recomposition, but hiltViewModel keeps returning the same
            // activity-scoped instance, so one model is kept.
            model = hiltViewModel()
            // The Unit key starts billing once when this effect enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                model.startBilling(this@MemberActivity)
            }
            val nav = rememberNavController()

            AppScaffold {
                ZalteNixNavHost(navController = nav, startDestination = "member") {
                    composable("member") {
                        // "member" is the only route, so the back action finishes the activity.
                        MemberPage(
                            model     = model,
                            backClick = { finish() }
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MemberActivity::class.java))
        }
    }
}
