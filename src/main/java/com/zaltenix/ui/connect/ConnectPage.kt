/*
 * Builds a screen with a row of tabs above a horizontal pager, both sized from
 * AppConfig.ModelSource.tabTitleIds(). Tapping a tab animates the pager to that page. The pager's
 * current page in turn marks which tab is selected, so the shared PagerState keeps the two in
 * step. Each page gets its own ConversationViewModel from the given store owner, and its
 * create-agent action is passed to MainViewModel with the current context.
 */
package com.zaltenix.ui.connect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.tabItem
import com.zaltenix.viewmodel.MainViewModel
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ConnectPage(viewModelStoreOwner: ViewModelStoreOwner, mainViewModel: MainViewModel) {
    Box(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current


        Column(
            modifier = Modifier
                .fillMaxSize()
                .paddingTop(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The pager and the tab row take their length from the same list, so tab n always maps
            // to page n; the count is a lambda that the pager reads when it needs it.
            val pagerState = rememberPagerState(pageCount = { AppConfig.ModelSource.tabTitleIds().size })
            val coroutineScope = rememberCoroutineScope()
            val tabTitleIds = AppConfig.ModelSource.tabTitleIds()
            TopTabIndicator(tabTitleIds, pagerState.currentPage, tabClick = {
                scrollToPage(pagerState, coroutineScope, it)
            })
            HorizontalPager(
                state = pagerState, modifier = Modifier
                    .paddingTop(10.dp)
                    .fillMaxSize()
            ) { index ->
                // One view model per page, keyed by the page index
                val vm = hiltViewModel<ConversationViewModel>(viewModelStoreOwner, index.toString())
                // A keyed view model is reused from the store owner across recompositions, so the
                // page index is assigned again each time the page is composed.
                vm.tabIndex = index
                ConversationPage(viewModel = vm, onCreateAgent = {
                    mainViewModel.onCreateAgentClick(context)
                })
            }
        }
    }
}

private fun scrollToPage(pagerState: PagerState, scope: CoroutineScope, page: Int) {
    // Tapping the tab that is already selected returns early and launches no animation.
    if (page == pagerState.currentPage) return
    // animateScrollToPage suspends, so it runs in the composition-bound scope, which is cancelled
    // when the page leaves composition.
    scope.launch {
        pagerState.animateScrollToPage(page)
    }
}

@Composable
fun TopTabIndicator(
    list: List<Int>,
    currentPage: Int,
    fontSize: TextUnit = 18.sp,
    selectedFontSize: TextUnit = 18.sp,
    tabClick: (Int) -> Unit
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each title id becomes an equally weighted tab; its list position is both the index
        // passed to tabClick and the value compared with currentPage to mark it selected.
        list.forEachIndexed { index, id ->
            tabItem(
                Modifier.weight(1f),
                currentPage == index,
                fontSize, selectedFontSize,
                text = stringResource(id),

                ) {
                tabClick.invoke(index)
            }
        }
    }
}
