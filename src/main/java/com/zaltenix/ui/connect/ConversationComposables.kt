/*
 * Shows a paged list of conversations with pull-to-refresh, a long-press menu for each row and a
 * delete confirmation, all driven by state held on ConversationViewModel. ConversationPage calls
 * refresh once on entry and again on each pull, builds rows from viewModel.items and asks for more
 * pages from the footer. A long press stores the row in viewModel.selected and sets menuVisible.
 * The menu's report and delete actions and the alert's confirm all read selected, so it must be
 * set before either dialog acts.
 */
package com.zaltenix.ui.connect

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.BizConversationVo
import com.zaltenix.ui.chat.ReportActivity
import com.zaltenix.ui.dialog.AgentDetailsMenuDialog
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.home.ProView
import config.AppConfig
import theme.ColorPalette
import account.ListUtils
import account.TimeFormatter

/**
 * Footer under the list. It shows the loading text, the no-more text or an empty string, and keeps
 * its 12dp top and 18dp bottom padding in every case.
 */
@Composable
fun LoadMoreView(
    isLoading: Boolean,
    showNoMore: Boolean = false
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paddingBottom(AppConfig.bottomPadding()),
        contentAlignment = Alignment.Center
    ) {
        // Order matters here: isLoading wins over showNoMore, so with both true the loading text
        // shows, and with both false the Text is blank.
        val text = when {
            isLoading -> stringResource(R.string.general_loading)
            showNoMore -> stringResource(R.string.general_not_more)
            else -> ""
        }
        Text(
            text = text,
            color = ColorPalette.darkGrey,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.paddingTop(12.dp).paddingBottom(18.dp)
        )
    }
}

/**
 * One fixed-height 72dp row for a BizConversationVo. A tap always calls onClick with the item. A
 * long press calls onMoreMenuClick only when showMoreMenu is true and does nothing otherwise.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationItem(
    item: BizConversationVo,
    showMoreMenu: Boolean = false,
    onMoreMenuClick: (BizConversationVo) -> Unit,
    onClick: (BizConversationVo) -> Unit
) {
    // The interaction source is remembered so pressed state survives recomposition. It is paired
    // with the ambient LocalIndication so the row shows the theme's press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = LocalIndication.current

    // combinedClickable comes before padding in the chain, so the touch and ripple area includes
    // the 16dp side padding, not just the inner content.
    Box(
        modifier = Modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick(item) },
                onLongClick = { if (showMoreMenu) onMoreMenuClick(item) }
            ).padding(horizontal = 16.dp).fillMaxWidth().height(72.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // CenterStart centres the content vertically inside the 72dp box, whatever the text
        // column's own height.
        Row(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ConversationIcon(item.avatar)
            spacerWidth(8.dp)
            // weight(1f) gives the text column all width left after the 48dp icon and the 8dp
            // spacer, which is the space the preview text ellipsizes within.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween pushes the timestamp to the right edge and keeps the name and badge
                // at the left.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                            text = item.mateName,
                            color = Color.White,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.titleMedium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Only the exact value 1 shows the badge. Any other value, such as 0 or 2,
                        // leaves the name alone on the line.
                        if (item.isMemberUse == 1) {
                            spacerWidth(6.dp)
                            ProView()
                        }
                    }
                    Text(
                        text = TimeFormatter.formatTime(item.latestTimestamp),
                        color = ColorPalette.grey,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

                // The 4dp gap separates the title line from the one-line preview below it.
                spacerHeight(4.dp)
                // Falls back to the description when latestChat is null or empty.
                Text(
                    text = if (ListUtils.isNotEmptyText(item.latestChat)) item.latestChat else item.desc,
                    color = ColorPalette.grey,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Avatar drawn as a 48dp circle, cropped to fill. The accent background is clipped to the same
 * circle and sits behind the image, so it shows wherever no image is drawn, for example when
 * avatar is null. With onClick null the click handler invokes nothing; ConversationItem passes no
 * onClick.
 */
@Composable
fun ConversationIcon(avatar: String? = null, onClick: (() -> Unit)? = null) {
    AsyncImage(
        model = avatar,
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(ColorPalette.accent)
            .pureClick { onClick?.invoke() },
        contentScale = ContentScale.Crop
    )
}

/**
 * Hosts the list, its empty state and the two dialogs in one Box. The dialogs are composed after
 * the list, so they layer above it. All visibility and selection state lives on the view model, so
 * this composable only reads those flags and writes them from callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationPage(
    viewModel: ConversationViewModel,
    onCreateAgent: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the scroll position survives recomposition of the page.
    val listState = rememberLazyListState()
    // Keyed on Unit, so this runs once when the page enters composition, not on every
    // recomposition. Leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
    val pullRefreshState = rememberPullToRefreshState()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The refresh indicator follows viewModel.isRefreshing, so refresh must set and
        // clear that flag.
        PullToRefreshBox(
            isRefreshing = viewModel.isRefreshing,
            onRefresh = { viewModel.refresh() },
            state = pullRefreshState
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An empty items list swaps the whole content for the single empty-state item, so
                // no footer and no next-page request happen while the list is empty.
                if (ListUtils.isNotEmpty(viewModel.items)) {
                    // Long-press opens the item menu except when tabIndex is 2.
                    items(viewModel.items) { vo ->
                        ConversationItem(
                            item = vo,
                            showMoreMenu = viewModel.tabIndex != 2,
                            onMoreMenuClick = {
                                viewModel.selected = it
                                viewModel.menuVisible = true
                            },
                            onClick = { viewModel.openChat(context, it) }
                        )
                    }
                    // This runs while the footer item is being composed, so it fires each time the
                    // footer recomposes while visible, and immediately if the first page is short
                    // enough to show the footer. loadNextPage must tolerate repeated calls.
                    item {
                        // showNoMore needs more than 9 items. With 10 items and no load in
                        // progress the no-more text shows; with 9 the footer is blank.
                        LoadMoreView(viewModel.isLoadingMore, viewModel.items.size > 9)
                        // Reaching the footer requests the next page
                        viewModel.loadNextPage()
                    }
                } else {
                    item {
                        // fillParentMaxHeight makes this single item as tall as the list's
                        // viewport, so the empty state fills the visible area instead of shrinking
                        // to its content.
                        Column(
                            modifier = Modifier.fillMaxSize().fillParentMaxHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            spacerHeight(169.dp)
                            // The 96dp image comes after a fixed 169dp top gap, so the empty state
                            // sits at the same offset on every tab.
                            Image(
                                painter = painterResource(R.mipmap.ic_connect_empty),
                                contentDescription = null,
                                modifier = Modifier.size(96.dp)
                            )
                            // Any tabIndex other than 0 or 1 falls through to the create-list
                            // message, matching the create button shown for 2.
                            val stringRes = when (viewModel.tabIndex) {
                                0 -> R.string.list_chat_list_empty
                                1 -> R.string.list_follow_list_empty
                                else -> R.string.list_create_list_empty
                            }
                            Text(
                                text = stringResource(stringRes),
                                color = ColorPalette.darkGrey,
                                fontSize = 12.sp
                            )
                            // Only tab 2 gets the create button, which hands straight to
                            // onCreateAgent; no view model state changes here.
                            if (viewModel.tabIndex == 2) {
                                spacerHeight(8.dp)
                                colorGradientButton(
                                    modifier = Modifier.width(184.dp),
                                    text = stringResource(R.string.general_create_so_mate),
                                    onClick = onCreateAgent
                                )
                            }
                        }
                    }
                }
            }
        }
        // The dialog stays composed at all times, and menuVisible alone decides whether it shows.
        // With nothing selected, the name, avatar and report arguments fall back to empty strings.
        // The delete entry only raises alertVisible and does not clear menuVisible itself.
        // Dismissing the menu clears only menuVisible and leaves selected as it was.
        AgentDetailsMenuDialog(
            name = viewModel.selected?.mateName ?: "",
            avatarUrl = viewModel.selected?.avatar ?: "",
            visible = viewModel.menuVisible,
            onReportClick = { ReportActivity.start(context, viewModel.selected?.mateCode ?: "", viewModel.selected?.mateName ?: "")  },
            onDeleteClick = { viewModel.alertVisible = true },
            onDismiss = { viewModel.menuVisible = false }
        )
        // Visibility comes from alertVisible, which the delete entry sets. Confirm reads the
        // currently selected conversation's mateCode.
        MyAlertDialog(
            show = viewModel.alertVisible,
            onDismiss = { viewModel.alertVisible = false },
            onConfirm = { viewModel.deleteConversation(context, viewModel.selected?.mateCode ?: "") }
        )
    }
}
