/*
 * Draws one page of the home pager. It takes the partner at index, passes it to PartnerItem along
 * with the shared selected index and play state, and sends each click back to HomeViewModel.
 */
package com.zaltenix.ui.home

import android.content.Context
import androidx.compose.runtime.Composable
import com.zaltenix.ui.home.viewmodel.HomeViewModel
import com.zaltenix.viewmodel.MainViewModel

/**
 * Reads the selected index and play state from state, so this page recomposes when either
 * changes.
 */
@Composable
fun HomePagerItem(
    viewModel: HomeViewModel,
    context: Context,
    mainViewModel: MainViewModel,
    index: Int
) {
    // The index must lie within partners, or this lookup throws.
    val mate = viewModel.partners[index]
    val selectedIndex = viewModel.selectedIndex
    val playState = viewModel.playState

    PartnerItem(
        index = index,
        mate = mate,
        selectedIndex = selectedIndex.intValue,
        playState = playState.intValue,
        onPlayClick = { viewModel.playPrologue(mate) },
        onChatClick = { viewModel.openChat(context, mate) },
        onLikeClick = {
            if (!mainViewModel.promptIfGuest()) {
                // Like and attention both toggle following, and they only run when promptIfGuest
                // returns false.
                viewModel.followPartner(index, mate)
            }
        },
        onUserClick = { viewModel.openAgentDetails(context, mate) },
        onAttentionClick = {
            if (!mainViewModel.promptIfGuest()) {
                viewModel.followPartner(index, mate)
            }
        }
    )
}
