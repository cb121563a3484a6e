/*
 * Builds the home screen as a vertical pager of partners, where each page shows a full-screen
 * picture, a top info bar, a description line and play, chat and like buttons. HomePage takes
 * everything from HomeViewModel: the page count from partners, the first page from selectedIndex,
 * and the refresh, loading, swipe-hint and member-dialog flags. Each page change writes the index
 * back and then asks the model, in a fixed order, for the hint, the prologue and more items.
 * PartnerItem, PartnerTopInfo and the buttons keep no state; they draw the values passed in and
 * report taps through callbacks.
 */
package com.zaltenix.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.zalteNixLoading
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.BizMate
import com.zaltenix.ui.dialog.MateUnlockMemberDialog
import com.zaltenix.ui.home.viewmodel.HomeViewModel
import com.zaltenix.utils.manager.MediaPlayerManager
import com.zaltenix.viewmodel.MainViewModel
import config.AppConfig
import account.AudioUrlHelper
import theme.ColorPalette
import theme.darkGrey

/**
 * Stops the shared media player. HomePage passes this as the onStart handler, so any audio still
 * playing is stopped each time the home screen is started.
 */
fun onHomeStart() {
    MediaPlayerManager.requireInstance().stop()
}

/**
 * The pager reaches this through its pageCount lambda, so the size is read whenever the pager asks
 * for it rather than fixed when the state is created. An empty partners list gives a pager with no
 * pages.
 */
private fun pageCount(model: HomeViewModel): Int {
    return model.partners.count()
}

/**
 * Pull-to-refresh calls this. The spinner follows model.isRefreshing(), so the model must clear
 * that flag once the reload finishes or the indicator keeps showing.
 */
private fun refreshFeed(model: HomeViewModel) {
    model.loadRecommendList()
}

/**
 * Closes the member dialog by clearing its flag in the view model.
 */
private fun dismissMemberDialog(model: HomeViewModel, value: Boolean) {
    model.setMemberDialogShown(false)
}

/**
 * Stacks the pager, swipe hint, loading overlay and member dialog in one Box. Later children draw
 * on top, so the hint, the loading overlay and the dialog all cover the pager.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePage(
    model: HomeViewModel,
    mainViewModel: MainViewModel
) {
    val context = LocalContext.current
    lifecycleEffect(
        onStart = { onHomeStart() }
    )
    // The stored selectedIndex is used only as the starting page when the pager state is first
    // created. Later scrolling reaches the model only through the LaunchedEffect below.
    val pagerState = rememberPagerState(initialPage = model.selectedIndex.intValue) {
        pageCount(model)
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Keyed on currentPage, so the block runs once for the first page and again on every page
        // change, and a page change cancels a run still in progress. setSelectedIndex comes first
        // so that the hint, prologue and loadMore calls after it see the new index.
        LaunchedEffect(pagerState.currentPage) {
            model.setSelectedIndex(pagerState.currentPage)
            model.showSwipeHintIfNeeded()
            model.playPrologueIfNeeded()
            model.loadMore()
        }
        val pullState = rememberPullToRefreshState()
        PullToRefreshBox(
            modifier = Modifier
                .fillMaxSize(),
            isRefreshing = model.isRefreshing(),
            onRefresh = { refreshFeed(model) },
            state = pullState
        ) {
            // Composes up to five pages on each side of the visible one, so their pictures start
            // loading before the user swipes to them. The cost is that up to eleven pages stay
            // composed at once.
            VerticalPager(
                state = pagerState,
                beyondViewportPageCount = 5,
            ) { page -> HomePagerItem(model, context, mainViewModel, page) }
        }
        BottomSwipe(model.isSwipeHintShown())
        zalteNixLoading(model.loading, model.messageRes)
        MateUnlockMemberDialog(model.isMemberDialogShown()) {
            dismissMemberDialog(model, it)
        }
    }
}

/**
 * A 46dp circle with a 1.5dp gradient border and a 30dp icon. pureClick comes after size, so the
 * whole 46dp box takes taps, not just the icon.
 */
@Composable
private fun OperateButton(icon: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(46.dp)
            .pureClick { onClick() }
            .border(
                1.5.dp,
                ColorPalette.primaryGradient,
                CircleShape
            ), contentAlignment = Alignment.Center
    ) {
        Image(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(30.dp),
        )
    }
}

/**
 * Every parameter has a default, so the item can be drawn with no arguments. Layers are drawn in
 * order: picture, top shade, top info, bottom shade, then the bottom controls.
 */
@Composable
fun PartnerItem(
    index: Int = 0,
    mate: BizMate = BizMate(mateName = "测试"),
    selectedIndex: Int = 0,
    playState: Int = 0,
    onPlayClick : () -> Unit = {},
    onChatClick : () -> Unit = {},
    onLikeClick : () -> Unit = {},
    onUserClick : () -> Unit = {},
    onAttentionClick : () -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Uses only the first picture. With a null or empty pictureList the model is null, and no
        // image is drawn.
        AsyncImage(
            model = mate.pictureList?.firstOrNull(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // A 106dp shade that fades from 40% dark grey to transparent behind the top info bar, so
        // white text stays readable on light pictures.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            darkGrey().copy(alpha = 0.4f),
                            Color.Transparent,
                        )
                    )
                )
        )

        PartnerTopInfo(mate, onUserClick, onAttentionClick)

        // A 329dp shade that fades into 85% primaryDark at the bottom. It matches the height of
        // the column BottomSwipe draws.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(329.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            ColorPalette.primaryDark.copy(alpha = 0.85f),
                        )
                    )
                )
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .paddingBottom(100.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kept to one ellipsized line. The 16dp horizontal padding comes before the
            // background, so it sits outside the rounded box, while the 10dp padding after it sits
            // inside.
            Text(
                text = mate.characterDesc,
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingHorizontal(16.dp)
                    .background(
                        ColorPalette.primary.copy(alpha = 0.7f),
                        RoundedCornerShape(10.dp)
                    )
                    .padding(10.dp),
                color = ColorPalette.surfaceLight,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            spacerHeight(28.dp)
            // The Box lets the PRO badge overlay the button row. The row is 46+65+46+65+46 = 268dp
            // wide and centred, so TopCenter places the badge over the middle chat button, inside
            // the 10dp top padding of the row.
            Box(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingTop(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the selected page shows the player state
                    PlayerButton(
                        icon = when {
                            // Any page other than the selected one always shows the loading icon.
                            // On the selected page, playState 1 maps to ic_home_play and 2 to
                            // ic_home_pause, and anything else to the loading icon. For example,
                            // with index 3, selectedIndex 3 and playState 3, the loading icon is
                            // chosen and playing is true, so it animates.
                            index != selectedIndex -> R.mipmap.ic_home_audio_loading
                            playState == 1 -> R.mipmap.ic_home_play
                            playState == 2 -> R.mipmap.ic_home_pause
                            else -> R.mipmap.ic_home_audio_loading
                        },
                        playing = (index == selectedIndex && playState == 3),
                        onClick = onPlayClick
                    )
                    spacerWidth(65.dp)
                    OperateButton(R.mipmap.ic_home_chat, onChatClick)
                    spacerWidth(65.dp)
                    // Uses the same isFollow test as the follow box in PartnerTopInfo, so both
                    // icons always agree.
                    OperateButton(
                        if (mate.isFollow) R.mipmap.ic_home_like
                        else R.mipmap.ic_home_dislike,
                        onLikeClick
                    )
                }
                // Shown only when isMemberUse is exactly 1. Any other value hides the badge.
                if (mate.isMemberUse == 1) ProView(Modifier.align(Alignment.TopCenter))
            }
        }
    }
}

/**
 * Sits under the status bar with the height from AppConfig.topBarHeight(). The left group holds
 * the user pill, the follow box and an optional PRO badge. The right-hand menu/close pill appears
 * only when onCloseClick is non-null, so passing onOptionalClick alone shows nothing.
 */
@Composable
internal fun PartnerTopInfo(
    bizMate: BizMate,
    onUserClick: () -> Unit,
    onAttentionClick: () -> Unit,
    onOptionalClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(AppConfig.topBarHeight())
            .paddingHorizontal(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The pill is capped at 162dp and its name column at 68dp. Long names and counts are
            // ellipsized instead of pushing the follow box off the row.
            Row(
                modifier = Modifier
                    .sizeIn(maxWidth = 162.dp)
                    .height(42.dp)
                    .background(
                        ColorPalette.primary.copy(alpha = 0.45f),
                        RoundedCornerShape(40.dp)
                    )
                    .paddingHorizontal(4.dp)
                    .pureClick { onUserClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = bizMate.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(ColorPalette.accent),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .paddingHorizontal(6.dp)
                        .sizeIn(maxWidth = 68.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = bizMate.mateName,
                        color = Color.White,
                        lineHeight = TextUnit(12f, TextUnitType.Sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge.copy(fontSize = 12.sp)
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(R.mipmap.ic_chat_number),
                            contentDescription = null,
                            modifier = Modifier.size(11.dp)
                        )
                        spacerWidth(2.dp)
                        // useCount is shown as the formatted text from AudioUrlHelper.formatCount,
                        // one line at 10sp.
                        Text(
                            text = AudioUrlHelper.formatCount(bizMate.useCount),
                            color = Color.White,
                            fontSize = 10.sp,
                            lineHeight = TextUnit(12f, TextUnitType.Sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
            // Not followed: a gradient fill with no border. Followed: a transparent fill with a
            // 1dp gradient outline. The transparent case is built as a linear gradient, so both
            // branches give the background a Brush.
            Box(
                modifier = Modifier
                    .size(36.dp, 28.dp)
                    .background(
                        if (bizMate.isFollow) {
                            Brush.linearGradient(listOf(Color.Transparent, Color.Transparent))
                        } else {
                            ColorPalette.primaryGradient
                        },
                        RoundedCornerShape(15.dp)
                    )
                    .border(
                        if (bizMate.isFollow) 1.dp else 0.dp,
                        ColorPalette.primaryGradient,
                        RoundedCornerShape(15.dp)
                    )
                    .pureClick { onAttentionClick() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(
                        if (bizMate.isFollow) R.mipmap.ic_home_like
                        else R.mipmap.ic_home_dislike
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
            if (bizMate.isMemberUse == 1) {
                spacerWidth(6.dp)
                ProView()
            }
        }

        if (onCloseClick != null) {
            // An 81x30dp pill split into two weighted halves around a 1dp divider. Each tap area
            // is (81 − 1) / 2 = 40dp wide and fills the pill's full height.
            Row(
                modifier = Modifier
                    .size(81.dp, 30.dp)
                    .background(ColorPalette.primary.copy(alpha = 0.4f), RoundedCornerShape(30.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxHeight()
                        .pureClick { (onOptionalClick ?: {})() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_chat_menu),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }

                Spacer(
                    modifier = Modifier
                        .size(1.dp, 16.dp)
                        .background(ColorPalette.divider.copy(alpha = 0.5f))
                )

                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxHeight()
                        .pureClick { onCloseClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_chat_close),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

/**
 * Uses the same 46dp bordered circle as OperateButton. When playing is true, the static image is
 * swapped for loadingAnimIcon, which draws the same icon at 30dp.
 */
@Composable
private fun PlayerButton(icon: Int, playing: Boolean = false, onClick: () -> Unit,) {
    Box(
        modifier = Modifier
            .size(46.dp)
            .pureClick { onClick() }
            .border(
                1.5.dp,
                ColorPalette.primaryGradient,
                CircleShape
            ), contentAlignment = Alignment.Center
    ) {
        if (playing) {
            loadingAnimIcon(icon, 30.dp)
        } else {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
            )
        }
    }
}

/**
 * The caller's modifier comes first in the chain, so an alignment such as TopCenter in PartnerItem
 * applies before the gradient background and padding are added.
 */
@Composable
internal fun ProView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(
                ColorPalette.primaryGradient,
                RoundedCornerShape(5.dp)
            )
            .paddingHorizontal(5.dp)
            .paddingVertical(1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "PRO",
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 12.sp
        )
    }
}

/**
 * Draws the swipe hint only while hintShown is false; a true value returns before anything is
 * composed.
 */
@Composable
private fun BottomSwipe(hintShown: Boolean) {
    if (hintShown) return
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The column is 329dp tall and anchored to the bottom, the same size as PartnerItem's
        // bottom shade. The arrow and text therefore start 10dp below the top of that shaded area.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(329.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            spacerHeight(10.dp)
            Image(
                painter = painterResource(R.mipmap.ic_main_home_upglide),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            spacerHeight(6.dp)
            Text(
                text = stringResource(R.string.home_swipe),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}
