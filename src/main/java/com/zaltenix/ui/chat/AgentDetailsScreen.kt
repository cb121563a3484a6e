/*
 * Shows the details page for one mate, loaded by its code through AgentViewModel. A full-screen
 * background image sits behind a fixed top bar and a scrolling card with the name, a follow
 * toggle, counts, expandable text sections, a prologue audio control and relationship, character
 * and tag rows. Dialogs are drawn on top of the card. Every displayed value and dialog flag is
 * read from the model. Taps either set model flags or call model methods: loadMate, toggleFollow,
 * togglePrologueAudio and deleteChatHistory. The helper composables below hold no state except
 * BriefView, which keeps its own expanded flag.
 */
package com.zaltenix.ui.chat

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.zalteNixLoading
import com.zaltenix.compose.spacerHeight
import com.zaltenix.ui.chat.viewmodel.AgentViewModel
import com.zaltenix.ui.dialog.AgentDetailsMenuDialog
import com.zaltenix.ui.dialog.GuestLoginAlertDialog
import com.zaltenix.ui.dialog.MyAlertDialog
import config.AppConfig
import io.dokar.expandabletext.ExpandableText
import theme.AppColors
import theme.ColorPalette
import theme.TextStyles

/**
 * 智能体详情页
 * 展示智能体基本信息、关注按钮、前言试听、人物卡描述、标签区域
 */
@Composable
fun AgentDetailsPage(
    mateCode: String,
    model: AgentViewModel = hiltViewModel(),
    finish: () -> Unit
) {
    // Keyed on mateCode, so loadMate runs again only when the code passed in changes. Ordinary
    // recompositions, such as those caused by dialog flags or audio status changes, do not fetch
    // the mate again.
    LaunchedEffect(mateCode) {
        model.loadMate(mateCode)
    }
    // This one context is shared by the image request, ReportActivity.start and deleteChatHistory
    // further down.
    val context = LocalContext.current

    // The effect above runs after the first composition, so this page first renders with whatever
    // model.mate holds before loadMate has run. Every field read from mate must be usable in that
    // state.
    val mate = model.mate
    // Box draws its children in declaration order. The background image comes first, then the
    // content column, then the loading overlay and dialogs, so each later child paints above the
    // earlier ones.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // === 静态背景头像 ===
        val avatarUrl = mate.pictureList?.firstOrNull() ?: ""
        // Only the first entry of pictureList is shown. A null or empty list falls back to the
        // empty string above. Crop fills the whole screen and keeps the aspect ratio by cutting
        // off the overflow, and crossfade fades the image in once it loads.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(avatarUrl).crossfade(true).build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // === 主内容区 ===
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部操作栏：关闭按钮 + 更多按钮
            AgentDetailsTopView(
                onClose = finish,
                onMore = { model.showMenu = true }
            )

            // The top bar sits outside this scrolling column, so it stays fixed while the card
            // scrolls. The 280dp spacer scrolls away with the card, which lets the card slide up
            // over the background image. The card's gradient rises from 30% opacity at its top
            // edge to 85% at a quarter of its height, and is fully opaque from 45% down, so the
            // image shows faintly through only the upper part of the card.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 占位空间，让头像透出
                spacerHeight(280.dp)

                // 卡片区域容器
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                0.0f to ColorPalette.instance.background.copy(alpha = 0.3f),
                                0.25f to ColorPalette.instance.background.copy(alpha = 0.85f),
                                0.45f to ColorPalette.instance.background,
                                1.0f to ColorPalette.instance.background
                            ),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .paddingHorizontal(16.dp).paddingVertical(23.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column {
                        // 名字、关注
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The gender code is mapped to an icon inside AgentNameView. Any value
                            // other than 0 or 1 falls through to the woman icon.
                            AgentNameView(mate.mateName, mate.mateGender)
                            // The icon comes from mate.isFollow, not local state, so it only changes
                            // once model.mate reflects the new follow state.
                            AgentFollowBtn(isFollow = mate.isFollow, onClick = {
                                // 请求进行中时不重复触发
                                if (!model.isFollowRequesting) {
                                    model.toggleFollow()
                                }
                            })
                        }

                        // 编号与创建者
                        spacerHeight(10.dp)
                        // mateCode and createByName are passed as format arguments to
                        // mate_details_sub_title, in that order.
                        Text(
                            stringResource(R.string.mate_details_sub_title, mate.mateCode, mate.createByName),
                            color = Color.White,
                            fontSize = 12.sp
                        )

                        // The three counts appear in the order chats, users, likes. There is no
                        // spacing argument on this Row; the gaps come from each InfoCountItem's
                        // own start padding.
                        spacerHeight(13.dp)
                        // 对话量 用户量
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 对话量显示
                            InfoCountItem(mate.useCount, R.mipmap.ic_agent_details_chat,)
                            // 用户量显示
                            InfoCountItem(mate.useUserCount, R.mipmap.ic_agent_details_user,)
                            // 点赞量显示
                            InfoCountItem(mate.starCount, R.mipmap.ic_agent_details_like)
                        }

                        // The 22dp spacer sets this section heading apart from the counts row
                        // above it.
                        spacerHeight(22.dp)
                        Text(
                            stringResource(R.string.mate_about_it),
                            color = Color.White,
                            fontSize = 18.sp
                        )

                        // 人物卡
                        BriefView(R.string.mine_brief, mate.characterDesc)

                        //  前言
                        BriefView(R.string.mate_partner_prologue, mate.prologue){
                            // Passed as BriefView's trailing content, so the audio button is drawn
                            // inside the prologue card, below the expandable text. The duration is
                            // derived only from the character count of mate.prologue, through
                            // AppConfig.ModelSource.prologueSeconds.
                            PrologueAudioView(
                                model.status,
                                AppConfig.ModelSource.prologueSeconds(mate.prologue.length)
                            ) { model.togglePrologueAudio() }
                        }
                        // Shows the relationship's localized name as a single value on the right
                        // of the row.
                        AgentDetailsHorizontalItem(
                            R.string.mate_relationship,
                            mate.relationship.localeName
                        )
                        // Character names are joined with ", ", so two entries named A and B show
                        // as "A, B", and an empty list shows an empty value.
                        AgentDetailsHorizontalItem(
                            R.string.mate_character,
                            mate.characterList.joinToString(", ") { it.localeName }
                        )
                        // A null tagList becomes an empty list first, so it shows an empty value
                        // rather than throwing.
                        AgentDetailsHorizontalItem(
                            R.string.mate_classify,
                            mate.tagList.orEmpty().joinToString(", ") { it.localeName }
                        )
                    }
                }
            }
        }

        // === 弹窗 ===
        zalteNixLoading(visible = model.loading, message = model.messageRes)

        // Visibility follows model.showGuestLogin. Hiding the dialog clears that flag, so it stays
        // closed until the model sets it again.
        GuestLoginAlertDialog(
            show = model.showGuestLogin,
            onDismiss = { model.showGuestLogin = false }
        )
        // model.showMenu is the flag that shows this menu. onMore sets it and onDismiss clears it.
        // onDeleteClick does not close the menu; it only sets model.showDeleteAlert, which opens
        // the confirm dialog below.
        AgentDetailsMenuDialog(
            name = mate.mateName,
            avatarUrl = mate.avatar,
            visible = model.showMenu,
            onReportClick = {
                // 举报逻辑入口
                ReportActivity.start(context, model.mate.mateCode, model.mate.mateName)
            },
            onDeleteClick = {
                model.showDeleteAlert = true
            },
            onDismiss = { model.showMenu = false }
        )

        // 二次确认弹窗
        MyAlertDialog(
            show = model.showDeleteAlert,
            onDismiss = { model.showDeleteAlert = false },
            onConfirm = {
                model.deleteChatHistory(context, model.mate.mateCode)
            }
        )
    }
}

/**
 * 详情页顶部操作区：左侧关闭按钮 + 右侧更多按钮
 */
@Composable
fun AgentDetailsTopView(onClose: () -> Unit, onMore: () -> Unit) {
    // SpaceBetween places the close button at the far left and the more button at the far right.
    // The bar's height comes from AppConfig.ModelSource.headerHeight.
    Row(
        modifier = Modifier.fillMaxWidth().height(AppConfig.ModelSource.headerHeight)
            .paddingHorizontal(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A corner radius of 30dp on a 30dp box is more than half its size, so the background is a
        // full circle. The click sits on the Box, so the whole circle responds, not just the 24dp
        // icon.
        Box(
            modifier = Modifier.size(30.dp)
                .background(AppColors.darkGrey.copy(alpha = .4f), RoundedCornerShape(30.dp))
                .pureClick { onClose() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_close_x),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
        // Built the same way as the close button, but calls onMore. The page uses onMore to open
        // the menu dialog.
        Box(
            modifier = Modifier.size(30.dp)
                .background(AppColors.darkGrey.copy(alpha = .4f), RoundedCornerShape(30.dp))
                .pureClick { onMore() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_more_fill),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * 关注按钮
 * 未关注时：渐变背景 + mipmap/ic_home_dislike 图标
 * 已关注时：半透明背景
 */
@Composable
fun AgentFollowBtn(isFollow: Boolean, onClick: () -> Unit) {
    // These four vals have no initializer. Kotlin's definite-assignment rule forces both branches
    // below to assign each of them exactly once, so a new style value must be set in both
    // branches.
    val iconRes: Int
    val backgroundBrush: Brush
    // 边框颜色设置
    val borderColor: Brush
    // 边框宽度:
    val borderWidth: Dp
    // isFollow comes straight from the caller, so this button flips only when the mate passed in
    // changes.
    if (isFollow) {
        iconRes = R.mipmap.ic_home_added
        // 已关注：浅色半透明背景
        backgroundBrush = Brush.linearGradient(listOf(
            ColorPalette.instance.primary.copy(alpha = 0.3f),
            ColorPalette.instance.primary.copy(alpha = 0.3f)
        ))

        // 设置边框
        borderColor = ColorPalette.instance.highlightGradient
        borderWidth = 1.dp
    } else {
        iconRes = R.mipmap.ic_home_dislike
        // 未关注：使用渐变背景
        backgroundBrush = ColorPalette.instance.primaryGradient
        // A transparent brush with zero width draws no border. Both states can then share one
        // modifier chain that always includes border.
        borderColor = Brush.linearGradient(listOf(
            Color.Transparent,
            Color.Transparent
        ))
        // 边框宽度
        borderWidth = 0.dp
    }
    // The pill is 46 by 28dp. A 25dp corner radius exceeds half the height (14dp), so both ends
    // are fully round. Background and border come before the padding, so they cover the full 46dp
    // width.
    Row(
        modifier = Modifier.height(28.dp)
            .width(46.dp)
            .background(backgroundBrush, RoundedCornerShape(25.dp))
            .border(width = borderWidth,
                brush = borderColor,
                shape = RoundedCornerShape(25.dp))
            .paddingHorizontal(10.dp)
            .pureClick { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
}

/**
 * 智能体名字和性别显示
 */
@Composable
fun AgentNameView(name: String, gender: Int) {
    // Name and gender icon sit side by side with no gap between them. The icon is 16dp.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // 设置昵称
        Text(name, color = Color.White, fontSize = 20.sp)

        // 设置性别
        val icon = when (gender) {
            // Gender 0 shows the no-sex icon.
            0 -> R.mipmap.ic_agent_no_sex
            // Gender 1 shows the man icon. Every other value, negatives included, reaches the else
            // branch.
            1 -> R.mipmap.ic_agent_man
            else -> R.mipmap.ic_agent_woman
        }
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

/**
 * 关于展开或收起显示
 */
@Composable
fun BriefView(tipRes: Int, message: String, content: (@Composable () -> Unit)? = null) {
    // The state is remembered per call site, so the character card and the prologue card expand
    // independently. Each starts collapsed and resets to collapsed when it leaves composition.
    val expanded = remember { mutableStateOf(false) }

    // BriefView has no outer layout of its own. This spacer is emitted straight into the caller's
    // Column, so it spaces the card from whatever comes before it.
    spacerHeight(12.dp)

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(ColorPalette.instance.primary.copy(alpha = 0.8f), RoundedCornerShape(10.dp))
            .paddingHorizontal(14.dp).paddingVertical(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is a string resource id resolved here, so callers pass ids rather than text.
        Text(stringResource(tipRes), style = TextStyles.buttonStyle)
        spacerHeight(4.dp)

        // 可展开文本，点击切换展开/收起
        ExpandableText(
            expanded = (expanded.value),
            text = message,
            modifier = Modifier.animateContentSize().pureClick { expanded.value = !expanded.value },
            collapsedMaxLines = 2,
            toggle = {
                val expandTip =
                    if (expanded.value) stringResource(R.string.mate_show_less) else stringResource(R.string.mate_show_more)
                Text(
                    text = expandTip,
                    color = ColorPalette.instance.highlight,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            },
            color = ColorPalette.instance.surfaceLight,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        )
        // Optional extra content is placed after the expandable text, inside the same padded
        // background. With null, nothing more is drawn.
        content?.invoke()
    }
}

/**
 * 顶部对话量、用户量和点赞量显示
 */
@Composable
fun InfoCountItem(count: Number, icon: Int) {
    // Each item adds 5dp of start padding and 27dp of top padding. Three items in a row are
    // therefore separated by 5dp gaps and pushed 27dp below the subtitle spacing.
    Column(
        modifier = Modifier.paddingStart(5.dp).paddingTop(27.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Number.toString is used as is, with no grouping. An Int 1200 shows as "1200", while a
        // Double would show "1200.0".
        Text(count.toString(), color = Color.White, fontSize = 16.sp)
        spacerHeight(3.dp)

        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}

/**
 * Shows the prologue's play control. status selects the inner content: 1 shows a static icon, 2
 * shows a looping animation, and every other value shows the loading spinner icon. Taps are passed
 * to onClick whatever the status is.
 */
@Composable
fun PrologueAudioView(status: Int, audioSeconds: Int, onClick: () -> Unit) {
    // Like BriefView, this spacer is emitted into the caller's Column, here separating the button
    // from the prologue text.
    spacerHeight(12.dp)

    // The button is a fixed 44 by 26dp. The 10dp horizontal padding leaves a 24dp-wide area, which
    // is enough for the 22dp animation and loading icon.
    Row(
        modifier = Modifier.size(44.dp, 26.dp)
            .background(ColorPalette.instance.primaryGradient, RoundedCornerShape(18.dp))
            .paddingHorizontal(10.dp).pureClick { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Switching status swaps the whole inner content. The Lottie composition is remembered
        // only while status stays 2, so it is dropped when status changes.
        when (status) {
            // 静态图标
            1 -> Image(
                painter = painterResource(R.mipmap.ic_agent_details_audio_playing),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )

            // 播放动画
            2 -> {
                // The delegated composition is null until the raw resource has been parsed.
                // LottieAnimation accepts the null and starts drawing once it is available.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.chat_audio_playing)
                )
                // Int.MAX_VALUE iterations make the animation repeat for as long as status stays
                // 2.
                LottieAnimation(
                    composition,
                    modifier = Modifier.size(22.dp),
                    iterations = Int.MAX_VALUE
                )
            }

            // 加载中
            else -> loadingAnimIcon(R.mipmap.ic_chat_audio_loading, 22.dp)
        }
    }
}

/**
 * Shows a label on the left and a value on the right. SpaceBetween pushes them to opposite edges,
 * the 20dp start padding keeps them apart when the value is long, and top alignment keeps a
 * wrapped value level with the label's first line.
 */
@Composable
fun AgentDetailsHorizontalItem(tipRes: Int, message: String) {
    // The spacer goes into the caller's Column, giving each row 12dp of separation from the
    // element above it.
    spacerHeight(12.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.instance.primary.copy(alpha = 0.8f), RoundedCornerShape(10.dp))
            .paddingHorizontal(14.dp).paddingVertical(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(stringResource(tipRes), style = TextStyles.buttonStyle)
        Text(
            text = message,
            modifier = Modifier.paddingStart(20.dp),
            color = ColorPalette.instance.surfaceLight,
            fontSize = 14.sp,
        )
    }
}
