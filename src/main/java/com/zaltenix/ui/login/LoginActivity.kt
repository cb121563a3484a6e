/*
 * Opens the login screen: start puts the caller's origin code and guest-login flag into the
 * intent, and onCreate reads them back with the same defaults, passes them to the Hilt-provided
 * LoginViewModel and renders LoginZhCnPage inside AppScaffold.
 */
package com.zaltenix.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    companion object {
        fun start(context: Context, typeFrom: Int = -1, showGuest: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("TYPE_FROM", typeFrom)
            intent.putExtra("SHOW_GUEST", showGuest)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults match start's defaults, so an intent with no extras behaves like
        // start(context).
        val typeFrom = intent.getIntExtra("TYPE_FROM", -1)
        val showGuest = intent.getBooleanExtra("SHOW_GUEST", false)
        setContent {
            AppScaffold {
                val viewModel: LoginViewModel = hiltViewModel()
                viewModel.setLoginArgs(typeFrom, showGuest)
                LoginZhCnPage(viewModel)
            }
        }
    }
}
