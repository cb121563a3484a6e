/*
 * Builds a discover screen: a scrollable tag row above a horizontal pager, where each page shows a
 * two-column, pull-to-refresh grid of mate cards. DiscoverPage asks its page-level view model to
 * load tags, sizes the pager from that tag list and keeps the tab row and the pager in step in
 * both directions. Each pager page fetches its own keyed view model from the same store, gives it
 * the page's tag and hands it to DiscoverItem. DiscoverItem loads the first page when that model's
 * list is empty and asks for more when the grid footer composes. Card taps go back to the
 * page-level model together with the current context.
 */
package com.zaltenix.ui.discover

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.tabItem
import com.zaltenix.json.BizMate
import com.zaltenix.json.LabelBean
import com.zaltenix.ui.connect.LoadMoreView
import com.zaltenix.ui.dialog.MateUnlockMemberDialog
import com.zaltenix.ui.home.ProView
import theme.AppColors
import theme.imagePlaceholderColor
import theme.CornerShapes
import account.AudioUrlHelper
import account.DensityHelper.dpToPx
import account.ListUtils
import kotlinx.coroutines.launch

/**
 * Both parameters have defaults, so the card can be composed with an empty BizMate. The whole card
 * is the click target and passes back the same mate it renders.
 */
@Composable
fun DiscoverAgentItem(
    onItemClick: (BizMate) -> Unit = {},
    mate: BizMate = BizMate(),
) {
    // Fixed 274dp height so both grid columns line up. The image is cropped to fit.
    Box(
        modifier = Modifier
            .paddingHorizontal(5.dp)
            .paddingBottom(10.dp)
            .clip(CornerShapes.small)
            .pureClick {
                // Passes the mate captured by this composition, so after a recomposition with a
                // new mate the click reports the new one.
                onItemClick(mate)
            }
            .fillMaxWidth()
            .height(274.dp)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // firstOrNull gives null for an empty list, and the safe call gives null when the list is
        // missing. Either way only the placeholder background shows.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(mate.pictureList?.firstOrNull())
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(imagePlaceholderColor)
            ,
            contentScale = ContentScale.Crop,
        )
        // SpaceBetween puts the use-count chip at the start and the member badge at the end.
        // Without the badge, the row holds only the chip at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .paddingHorizontal(8.dp)
                .paddingTop(8.dp)
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The fixed 16dp height and 3dp side padding keep the chip compact over the image, and
            // its 30% alpha background lets the picture show through.
            Row(
                modifier = Modifier
                    .height(16.dp)
                    .background(
                        AppColors.tagBackground.copy(alpha = 0.3f),
                        RoundedCornerShape(5.dp)
                    )
                    .paddingHorizontal(3.dp)
                ,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_discover_chat_num),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
                spacerWidth(3.dp)
                // Shows useCount as formatted by AudioUrlHelper, not the raw number.
                Text(
                    text = AudioUrlHelper.formatCount(mate.useCount),
                    color = AppColors.white,
                    fontSize = 10.sp,
                )
            }
            // vip标记
            if (mate.isMemberUse == 1)
                // The badge shows only when isMemberUse is exactly 1. Any other value hides it.
                ProView(Modifier)
        }
        // A 99dp gradient from transparent to 60% primary behind the name and description, so
        // white text stays readable over bright images.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(99.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            AppColors.primary.copy(alpha = 0f),
                            AppColors.primary.copy(alpha = 0.6f)
                        )
                    )
                )
                .align(Alignment.BottomCenter)
            ,
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The outer column arranges its content at the bottom, so this padded block sits 8dp
            // above the bottom edge of the gradient.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingHorizontal(8.dp)
                    .paddingBottom(8.dp)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is clipped to one line with an ellipsis, so long names never push the
                // description down.
                Text(
                    text = mate.mateName,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                spacerHeight(2.dp)
                // minLines and maxLines are both 2, so every card reserves two lines even for a
                // short or empty description. This keeps the relationship chip at the same height
                // on every card.
                Text(
                    text = mate.characterDesc,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                )
                // The 9dp gap separates the description from the relationship chip.
                spacerHeight(9.dp)
                Row(
                    modifier = Modifier
                        .height(16.dp)
                        .background(
                            AppColors.grey.copy(alpha = 0.3f),
                            RoundedCornerShape(5.dp)
                        )
                        .paddingHorizontal(4.dp)
                    ,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_discover_relation),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                    )
                    spacerWidth(3.dp)
                    // Shows the relationship's localized name.
                    Text(
                        text = mate.relationship.localeName,
                        color = AppColors.white,
                        fontSize = 10.sp,
                    )
                }
            }
        }
    }
}

/**
 * PullToRefreshBox and rememberPullToRefreshState are experimental Material3 APIs, so the opt-in
 * is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoverItem(
    viewModel: DiscoverViewModel,
    onItemClick: ((BizMate) -> Unit),
) {
    // Only loads when empty, so a page that returns to composition keeps its items and scroll.
    // Pull-to-refresh is the way to force a reload.
    LaunchedEffect(Unit) {
        if (viewModel.items.isEmpty()) {
            viewModel.refresh()
        }
    }

    // The grid and pull states are remembered in the page's composition, while the item list
    // itself lives in the view model.
    val gridState = rememberLazyGridState()
    val pullRefreshState = rememberPullToRefreshState()
    // 使用 PullToRefreshBox：下拉调 onRefresh
    PullToRefreshBox(
        isRefreshing = viewModel.loading,
        onRefresh = { viewModel.refresh() },
        state = pullRefreshState,
    ) {
        // The grid's 10dp side padding plus each card's 5dp padding gives 15dp outer margins and a
        // 10dp gap between the two columns (5dp plus 5dp).
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .paddingHorizontal(10.dp)
            ,
            state = gridState,
        ) {
            // The index is ignored and no key is given, so items are tracked by position in
            // viewModel.items.
            itemsIndexed(
                items = viewModel.items,
            ) { _, mate ->
                DiscoverAgentItem(
                    onItemClick = onItemClick,
                    mate = mate,
                )
            }

            // No footer on an empty list, so an empty page never calls loadMore. Its first load
            // comes from the effect at the top of DiscoverItem.
            if (ListUtils.isNotEmpty(viewModel.items)) {
                // The footer spans both columns, so it sits full width under the last row.
                // loadMore runs inside the footer's composable body, so it runs again on every
                // recomposition of the footer, not only when the footer first scrolls into view.
                item(
                    span = { GridItemSpan(2) }
                ) {
                    // The second argument is true only from five items upward. For example, with 3
                    // items it is false and with 5 it is true.
                    LoadMoreView(
                        viewModel.hasMore,
                        viewModel.items.size >= 5
                    )
                    // 列表底部显示时加载下一页
                    viewModel.loadMore()
                }
            }
        }
    }
}

/**
 * The default page-level view model comes from the same owner as the keyed per-page models, so all
 * of them live in one store. This unkeyed model holds the tags, the click handling and the member
 * dialog flag.
 */
@Composable
fun DiscoverPage(
    viewModelStoreOwner: ViewModelStoreOwner,
    viewModel: DiscoverViewModel = hiltViewModel(viewModelStoreOwner),
) {
    // Read once here and captured by every page's click lambda.
    val context = LocalContext.current
    // Runs when DiscoverPage enters composition. Until tags arrive, the pager has zero pages and
    // the tab row is empty.
    LaunchedEffect(Unit) {
        viewModel.loadTags()
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 状态栏留白，防止状态栏挡住顶部
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            // pageCount is a lambda, so the pager picks up the tag count after loadTags fills the
            // list without building a new state.
            val pagerState = rememberPagerState(
                initialPage = 0,
                pageCount = { viewModel.tags.size }
            )
            // Tied to DiscoverPage's composition, so pending page scrolls are cancelled if the
            // page leaves composition.
            val scope = rememberCoroutineScope()
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Passing pagerState.currentPage makes the highlighted tab follow swipes as well
                // as taps. Taps report the tapped index back to scroll the pager.
                DiscoverScrollableTabRow(
                    pagerState.currentPage,
                    viewModel.tags,
                    {
                        // animateScrollToPage suspends, so it runs in this composition-scoped
                        // coroutine.
                        scope.launch {
                            pagerState.animateScrollToPage(it)
                        }
                    }
                )

                // 内容区域：HorizontalPager 支持横向滑动切换各标签页
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .paddingTop(10.dp)
                        .fillMaxSize(),
                    beyondViewportPageCount = 5,
                ) { page ->
                    val label = viewModel.tags[page]
                    // Each page gets its own view model in the same store, keyed by page index, so
                    // its items survive when the page leaves composition. Tags are matched to
                    // stored lists by position, so reordering tags would show a page's old items
                    // under a new label.
                    val pageViewModel: DiscoverViewModel = hiltViewModel(
                        viewModelStoreOwner,
                        key = "discover$page"
                    )
                    // Set on every composition of the page, before DiscoverItem can call refresh,
                    // so the first load uses this page's tag.
                    pageViewModel.selectedTag = label
                    // Clicks go to the page-level viewModel rather than pageViewModel. That is the
                    // same object whose showMemberDialog drives the dialog below.
                    DiscoverItem(
                        viewModel = pageViewModel,
                        onItemClick = {
                            viewModel.onItemClick(context, it)
                        },
                    )
                }
            }
        }
        // Dismissing only clears the flag on the page-level view model.
        MateUnlockMemberDialog(
            viewModel.showMemberDialog
        ) { _ ->
            viewModel.showMemberDialog = false
        }
    }
}

/**
 * A tap both scrolls this row and calls tabClick. The pager then changes currentPage, which drives
 * the selection and the effect below.
 */
@Composable
fun DiscoverScrollableTabRow(
    currentPage: Int,
    tags: List<LabelBean>,
    tabClick: ((Int) -> Unit),
) {
    // Starts scrolled to the first tab. It is not tied to the pager's initial page.
    val tabListState = rememberLazyListState(0)
    val scope = rememberCoroutineScope()
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(16.dp),
        state = tabListState,
    ) {
        // A tab counts as selected when its index equals currentPage, so exactly one tab is
        // highlighted when currentPage is within the tag range.
        itemsIndexed(
            items = tags,
        ) { index, tag ->
            tabItem(
                modifier = Modifier.paddingHorizontal(16.dp),
                selected = currentPage == index,
                text = tag.localeName,
                onTabClick = {
                    // 滚动到该 tab，左侧留出 50dp
                    scope.launch {
                        // The negative offset places the tab 50dp from the start, so part of the
                        // previous tab stays visible. For example, 50f becomes 150px at density 3.
                        tabListState.animateScrollToItem(index, -dpToPx(50f))
                    }
                    tabClick(index)
                }
            )
            // Keyed on currentPage, so a swipe in the pager also scrolls the matching tab into
            // view. It only runs for tab items that are currently composed.
            LaunchedEffect(currentPage) {
                // On a tap, the same scroll is requested twice: once directly in onTabClick and
                // again here when the new currentPage arrives.
                if (currentPage == index) {
                    tabListState.animateScrollToItem(currentPage, -dpToPx(50f))
                }
            }
        }
    }
}
