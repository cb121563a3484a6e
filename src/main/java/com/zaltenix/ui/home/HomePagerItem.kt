package com.zaltenix.ui.home

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.zaltenix.ui.home.viewmodel.HomeViewModel
import com.zaltenix.viewmodel.MainViewModel
import functions.ComposeSlot4

class HomePagerItem(
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val mainViewModel: MainViewModel
) : ComposeSlot4 {
    /**
     * Reads the selected index and page count from state, so this page recomposes when either
     * changes.
     */
    @Composable
    private fun renderPage(pagerScope: PagerScope, index: Int) {
        // index must be within partners; the pager's page count is expected to match the list
        // size.
        val mate = viewModel.partners[index]
        val selectedIndex = viewModel.selectedIndex
        val pageCount = viewModel.pageCount

        PartnerItemForward(
            index = index,
            partnerBean = mate,
            selectedIndex = selectedIndex.intValue,
            pageCount = pageCount.intValue,
            onPlayPrologue = { viewModel.playPrologue(mate) },
            onChatClick = { viewModel.openChat(context, mate) },
            onFollowClick = {
                if (!mainViewModel.tryStartUpload()) {
                    viewModel.followPartner(index, mate)
                }
            },
            onDetailsClick = { viewModel.openAgentDetails(context, mate) },
            onRefresh = {
                if (!mainViewModel.tryStartUpload()) {
                    viewModel.followPartner(index, mate)
                }
            }
        )
    }

    /**
     * composer and changed are not used; rendering is delegated to renderPage.
     */
    @Composable
    override fun invoke(pagerScope: PagerScope, index: Int, composer: Composer, changed: Int) {
        renderPage(pagerScope, index)
    }
}
