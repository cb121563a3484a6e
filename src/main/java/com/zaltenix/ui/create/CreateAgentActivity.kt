/*
 * Hosts the agent creation screen: start() packs an optional mate code into the intent and plays
 * the enter transition, onCreate reads it back, obtains the view model inside composition, asks it
 * to load that mate once, and shows the page; finish() plays the exit transition.
 */
package com.zaltenix.ui.create

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel

import com.zaltenix.ui.create.viewmodel.CreateViewModel

import dagger.hilt.android.AndroidEntryPoint

import theme.AppScaffold

import account.ActivityTransitions

/** Entry point for creating an agent, backed by [CreateViewModel]. */
@AndroidEntryPoint
class CreateAgentActivity : Hilt_CreateAgentActivity() {

    private lateinit var createViewModel: CreateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mateCode = intent.getStringExtra(EXTRA_MATE_CODE)
        setContent {
            AppScaffold {
                // The lateinit field is set only when setContent first composes, so reading it
                // earlier would throw.
                createViewModel = hiltViewModel()
                // Keyed on Unit, so loadMate runs once per composition entry, not on every
                // recomposition.
                LaunchedEffect(Unit) { createViewModel.loadMate(this@CreateAgentActivity, mateCode) }
                CreateAgentPage(createViewModel)
            }
        }
    }

    override fun finish() {
        super.finish()
        ActivityTransitions.exit(this)
    }

    companion object {

        private const val EXTRA_MATE_CODE = "mateCode"

        fun start(context: Context, mateCode: String? = null) {
            Intent(context, CreateAgentActivity::class.java).apply {
                putExtra(EXTRA_MATE_CODE, mateCode)
            }.also {
                context.startActivity(it)
                ActivityTransitions.enter(context)
            }
        }
    }
}
