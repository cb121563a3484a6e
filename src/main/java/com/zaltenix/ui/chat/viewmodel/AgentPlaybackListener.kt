/*
 * Maps player callbacks onto the view model's status: preparation finishing sets 2, and playback
 * completion sets 1.
 */
package com.zaltenix.ui.chat.viewmodel

import com.zaltenix.utils.manager.MediaPlayerManager

class AgentPlaybackListener(
    private val viewModel: AgentViewModel
) : MediaPlayerManager.PlayerListener {

    override fun onPrepared() {
        viewModel.status = 2
    }

    override fun onCompletion() {
        viewModel.status = 1
    }
}
