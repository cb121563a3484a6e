/*
 * Builds the "me" tab: a top bar with share and settings icons, a profile card with counters,
 * member and diamond entry cards, a scrolling list of the user's own agents, and three dialogs for
 * managing an agent. Data comes from two view models: MeViewModel supplies userInfo, records,
 * hasMore, agent and the dialog visibility flags, and MainViewModel supplies memberLevel,
 * promptIfGuest and the create action. The child composables hold no state. They report taps
 * through lambdas, and MePage routes those to a view model or to an activity start. Every resume
 * refreshes the user info and the first page of agents, and MyAgent's end-of-list effect asks for
 * later pages. A menu tap goes to selectAgent. The edit menu's callbacks set the flags that show
 * the permission and give-up dialogs, and both of those read viewModel.agent.
 */
package com.zaltenix.ui.me

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.zaltenix.R
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.BizMate
import com.zaltenix.json.UserJson
import com.zaltenix.ui.chat.AgentDetailsActivity
import com.zaltenix.ui.chat.ChatActivity
import com.zaltenix.ui.connect.ConversationIcon
import com.zaltenix.ui.dialog.AgentEditDialog
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.dialog.SelectDialog
import com.zaltenix.ui.login.BackgroundScreen
import com.zaltenix.ui.me.diamond.AwardActivity
import com.zaltenix.ui.me.member.MemberActivity
import com.zaltenix.ui.me.setting.SettingActivity
import com.zaltenix.viewmodel.MainViewModel

import config.AppConfig

import theme.AppColors
import theme.ColorPalette

import account.AppUtils
import account.ListUtils
import account.UserSession

/**
 * Shows either a single create button or the agent rows followed by a trailing item, never both.
 * The agents list and the more flag are read as given, so paging state lives with the caller. In
 * MePage these are viewModel.records and viewModel.hasMore.
 */
@Composable
fun MyAgent(agents: List<BizMate>,more: Boolean,onMenuClick: (index: Int, agent: BizMate) -> Unit,onLoadMore: () -> Unit,onCreateAgent: () -> Unit){
    //我的智能体
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // With no agents, only the create button is shown and no load-more request is made.
        if (agents.isEmpty()){
            item {
                // The caller's onCreateAgent is passed straight through as the button's click, and
                // the bare Modifier gives the button its default 125dp width.
                MeButtonView(
                    modifier = Modifier,
                    name = stringResource(id = R.string.mine_create),
                    click = onCreateAgent
                )
            }
        }else{
            // No key is given, so rows are identified by position. The index passed on is the
            // row's position in agents, and MePage forwards it unchanged to selectAgent.
            itemsIndexed(agents) { index, agent ->
                AgentItemView(agent, onMenuClick, index)
            }
            // The load-more sentinel goes after the agent rows, so reaching it means the last row
            // is on screen.
            if (ListUtils.isNotEmpty(agents)) {
                // The trailing item is added whenever agents is non-empty. When more is false it
                // composes nothing, so it takes no height.
                item{
                    // 还有更多时加载下一页
                    if (more) {
                        // The sentinel item is composed only when the list is scrolled to its end.
                        // Keying on agents.size fires onLoadMore once per list size: when a page
                        // is appended the size changes and the effect runs again if the end is
                        // still visible, but if a load adds nothing it is not repeated.
                        LaunchedEffect(agents.size) {
                            // onLoadMore is a plain function, so it runs at once when the effect's
                            // coroutine starts and does not suspend.
                            onLoadMore()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Member entry card. A VIP sees a small badge, the senior member title and an expiry line. Anyone
 * else sees the subscribe prompt and a tip. The right column with the large badge and the caption
 * is the same in both cases.
 */
@Composable
fun MyVip(vipVO: AppMemberLevelVO?,onClick: () -> Unit){
    // A null vipVO or null isVip counts as non-VIP, because every check compares with true.
    val mIsVip = vipVO?.isVip
    // The first horizontal padding sits outside the background as a margin. The paddings after the
    // background inset the content. The click modifier comes last, so it only sees the area inside
    // both paddings.
    Row(
        modifier = Modifier
            .paddingHorizontal(16.dp)
            .fillMaxWidth()
            .background(ColorPalette.primaryGradient,RoundedCornerShape(10.dp))
            .paddingVertical(11.dp)
            .paddingHorizontal(16.dp)
            .pureClick { onClick()},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text take the spare width, so the 52dp badge column stays at the
        // end.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The white-tinted 20dp badge and its 4dp gap are added only for VIP, so for other
                // users the title starts at the left edge of the column.
                if (mIsVip == true) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_me_vip),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(color = Color.White),
                    )
                    spacerWidth(4.dp)
                }

                // The title follows the same rule as the badge: only an isVip of exactly true
                // picks the senior member string.
                Text(
                    text = stringResource(if (mIsVip == true) R.string.member_senior_member else R.string.member_me_vip_subscribe_now),
                    style = MaterialTheme.typography.titleLarge,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                    color = Color.White
                )
            }
            spacerHeight(6.dp)
            // expireDate falls back to an empty string. A VIP with a null expireDate still gets
            // the indate resource, formatted with an empty argument.
            Text(
                text = if (mIsVip == true) stringResource(R.string.member_me_vip_indate, vipVO?.expireDate ?: "") else stringResource(R.string.member_me_vip_tip),
                style = MaterialTheme.typography.titleLarge,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = Color.White
            )
        }
        // This column has no weight, so it keeps its natural width, which is the wider of the 52dp
        // image and the caption. The weighted text column takes the rest.
        Column(horizontalAlignment = Alignment.End){
            Image(
                painter = painterResource(id = R.mipmap.ic_me_vip),
                contentDescription = null,
                modifier = Modifier.size(52.dp)
            )
            // The check-member caption appears whatever the VIP state is.
            Text(
                text = stringResource(R.string.member_me_check_member),
                fontSize = 10.sp,
                color = Color.White
            )
        }

    }
}

/** The entry of the invite rewards page: the diamond icon and the page's title. */
@Composable
fun MyDiamond(onClick: () -> Unit) {
    // The modifier order matches MyVip: a 16dp margin outside the rounded surfaceLight background,
    // then an 11dp and 16dp inset, with the tap area inside the insets. Unlike MyVip, the children
    // are centered vertically.
    Row(
        modifier = Modifier
            .paddingHorizontal(16.dp)
            .fillMaxWidth()
            .background(ColorPalette.surfaceLight, RoundedCornerShape(10.dp))
            .paddingVertical(11.dp)
            .paddingHorizontal(16.dp)
            .pureClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_me_diamond),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        spacerWidth(4.dp)
        Text(
            text = stringResource(R.string.mine_diamond),
            style = MaterialTheme.typography.titleLarge,
            fontSize = 16.sp,
            color = ColorPalette.accent
        )
    }
}

/**
 * Profile row with the avatar and nickname, and a member label below them. isVip comes from the
 * caller, while guest status is read directly from UserSession. The defaults give an empty avatar,
 * an empty nickname and a non-VIP user.
 */
@Composable
fun PersonInfoView(avatar:String = "", nickName : String = "",isVip : Boolean = false,onPersonInfoClick: () -> Unit){
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this row is clickable, so the whole avatar and name area is one tap target for
        // onPersonInfoClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pureClick { onPersonInfoClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The default avatar shows while loading and when the load fails, including an empty
            // avatar string.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .error(R.mipmap.ic_avatar_default)
                    .data(avatar)
                    .crossfade(true)
                    .build(),
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
                contentDescription = null,
            )
            spacerWidth(11.dp)
            // Inside a Row, fillMaxWidth here takes only the width left after the 64dp avatar and
            // the 11dp gap, not the full card width.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = nickName,
                    color = ColorPalette.primary,
                    style = MaterialTheme.typography.titleLarge
                )
                spacerHeight(4.dp)
                // VIP takes precedence. A non-VIP, non-guest user gets the ordinary label, and a
                // guest gets none; the 4dp spacer above stays in every case.
                if (isVip){
                    // The senior label uses a fixed vertical gradient for its pill and
                    // AppColors.seniorLabelText() for its text. The ordinary label below uses the
                    // primary gradient with white text.
                    MemberLabel(
                        brush = Brush.verticalGradient(listOf(Color(0xFFF9D4AC), Color(0xFFFFEBD8))),
                        stringResId = R.string.member_senior_member,
                        color = AppColors.seniorLabelText()
                    )
                }else if(!UserSession.isGuest()){
                    MemberLabel(
                        brush = ColorPalette.primaryGradient,
                        stringResId = R.string.member_ordinary_member,
                        color = Color.White
                    )
                }
            }

        }
    }
}

/**
 * One agent row, shared by MyAgent and AgentItemContent. index defaults to 0. The row only hands
 * it back through onClick from the menu icon, together with mate.
 */
@Composable
fun AgentItemView(mate: BizMate, onClick: (Int, BizMate) -> Unit,index: Int = 0){
    // Captured during composition so the click lambdas can start activities with it.
    val context = LocalContext.current
    val icon = mate.avatar
    // Same pattern as MyVip: 16dp outer margin outside the rounded background, then 10dp and 8dp
    // inset inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .paddingHorizontal(16.dp)
            .background(ColorPalette.primaryDark, RoundedCornerShape(12.dp))
            .paddingHorizontal(10.dp)
            .paddingVertical(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Tapping the avatar opens the agent details, tapping the text column opens the chat, and
        // the menu icon reports the row index with the agent.
        ConversationIcon(icon){
            // mateCode identifies the agent for both activities: this one opens its details, and
            // the text column opens the chat.
            AgentDetailsActivity.start(context,mate.mateCode)
        }
        // weight(1f) keeps the menu icon pinned to the row end. paddingStart comes before
        // pureClick, so the 10dp gap beside the avatar is not part of the chat tap area.
        Column(
            modifier = Modifier
                .weight(1f)
                .paddingStart(10.dp)
                .pureClick { ChatActivity.start(context,mate.mateCode) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One line only, so long names do not push the labels onto another row.
                Text(
                    text = mate.mateName,
                    fontSize = 16.sp,
                    color = ColorPalette.white,
                    maxLines = 1,
                )
                spacerWidth(6.dp)
                // The relation label uses LabelView's default color and shows
                // relationship.localeName without change.
                LabelView(
                    icon = R.mipmap.ic_me_label_relation,
                    text = mate.relationship.localeName
                )
                spacerWidth(6.dp)
                // Label rules: approved (auditStatus 1) shows public or private by isOpen; any
                // agent not open shows private; open with auditStatus 0 shows under review; open
                // with any other status falls back to private.
                LabelView(
                    icon = R.mipmap.ic_me_label_open,
                    text = stringResource(if (mate.auditStatus == 1) {
                        // Example: isOpen true with auditStatus 2 fails the first check and the
                        // not-open check, then fails the under-review check, and ends on private
                        // in grey. Only isOpen true with auditStatus 1 gives public in
                        // surfaceLight.
                        if (mate.isOpen) R.string.general_public else R.string.general_private
                    } else if (!mate.isOpen) {
                        R.string.general_private
                    } else if (mate.auditStatus == 0) {
                        R.string.general_under_review
                    } else {
                        R.string.general_private
                    }),
                    color = if (mate.isOpen && mate.auditStatus == 1) ColorPalette.surfaceLight else ColorPalette.grey
                )
            }
            spacerHeight(4.dp)
            // 如果智能体被管理员打开
            if (mate.isOpen && mate.auditStatus == 1){
                // The counters appear in exactly the case that shows public. Every other row shows
                // the one-line description below instead.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    //聊天次数
                    CountView(icon = R.mipmap.ic_me_chat_num,count = mate.useCount.toString())
                    spacerWidth(16.dp)
                    //使用人数
                    CountView(icon = R.mipmap.ic_me_use_num,count = mate.useUserCount.toString())
                    spacerWidth(16.dp)
                    //点赞人数
                    CountView(icon = R.mipmap.ic_me_lick_num,count = mate.starCount.toString())
                }
            }else{
                // 描述
                Text(
                    text = mate.characterDesc,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 12.sp,
                    color = ColorPalette.grey,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The 24dp menu icon is the only part of the row that calls onClick. It has no weight, so
        // the weighted text column cannot push it out of the row.
        Image(
            painter = painterResource(id = R.mipmap.ic_agent_menu),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .pureClick { onClick(index, mate) }
        )
    }
}
/**
 * A small icon and a count. count is a ready-made string, so callers convert numbers themselves;
 * for example, a useCount of 12 is passed as "12".
 */
@Composable
fun  CountView(icon : Int = R.mipmap.ic_me_label_open, count:String = "0"){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        spacerWidth(5.dp)
        Text(
            text = count,
            fontSize = 12.sp,
            color = ColorPalette.surfaceLight,
        )
    }
}
/**
 * A counter with its number over its title. Both paddings come before pureClick, so the 5dp start
 * gap and the 27dp end gap fall outside the tap area. The 27dp end padding is also what separates
 * one counter from the next.
 */
@Composable
fun InfoCountItem(num:String,title:String,click: () -> Unit){
    Column(
        modifier = Modifier
            .paddingStart(5.dp)
            .paddingEnd(27.dp)
            .pureClick { click() },
        horizontalAlignment =  Alignment.CenterHorizontally
    ) {
        Text(
            text = num,
            color = ColorPalette.primary,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = title,
            fontSize = 12.sp,
            color = ColorPalette.darkGrey
        )
    }
}
/*
* 公开 私密 text
* 女朋友 标签 text
* */
@Composable
fun LabelView(icon : Int = R.mipmap.ic_me_label_open,text:String = "公开",color: Color = ColorPalette.surfaceLight){
    // Pill label on the accent background. The one color parameter tints both the icon and the
    // text, so passing grey dims the whole label.
    Row(
        modifier = Modifier
            .background(ColorPalette.accent, RoundedCornerShape(5.dp))
            .paddingHorizontal(4.dp)
            .paddingVertical(2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(color = color)
        )
        spacerWidth(2.dp)
        Text(
            text = text,
            fontSize = 10.sp,
            color = color,
        )
    }
}

/**
 * The caller's modifier comes before width(125.dp). When MeHeadView passes width(108.dp), the
 * later 125dp width is held to the 108dp constraint, so that button is 108dp wide. MyAgent passes
 * a bare Modifier, so its button is 125dp wide.
 */
@Composable
fun MeButtonView(modifier: Modifier,name:String,click:() -> Unit){
    Box(
        modifier = modifier
            .width(125.dp)
            .height(34.dp)
            .background(ColorPalette.surfaceLight, RoundedCornerShape(8.dp))
            .pureClick { click() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            style = MaterialTheme.typography.titleLarge,
            fontSize = 14.sp,
            color = ColorPalette.accent,
        )
    }
}


/**
 * Profile card with PersonInfoView on top and a counter row below. Membership comes in separately
 * from the user JSON, so the VIP label and the counts can update independently.
 */
@Composable
fun MeHeadView(vipVO: AppMemberLevelVO?,json: UserJson,editInfoClick : () -> Unit,personInfoClick : () -> Unit){
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The outer 16dp horizontal padding is a margin outside the rounded gradient.
        // padding(16.dp) after the background then insets the content on all four sides.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .paddingHorizontal(16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xB3FFEEF5), Color(0xB3E7DAFF))
                    ),
                    RoundedCornerShape(10.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // A null membership level is shown as non-VIP.
            PersonInfoView(json.avatar,json.nickName,vipVO?.isVip ?: false,personInfoClick)
            spacerHeight(16.dp)
            // The three counters keep their natural widths. The weighted Spacer pushes the setup
            // button to the far end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each counter turns its number into text with toString, so the values appear
                // without any formatting.
                InfoCountItem(
                    num = json.conversationCount.toString(),
                    title = stringResource(id = R.string.mine_chat),
                    click = {}
                )
                InfoCountItem(
                    num = json.starCount.toString(),
                    title = stringResource(id = R.string.mine_attention),
                    click = {}
                )
                InfoCountItem(
                    num = json.createCount.toString(),
                    title = stringResource(id = R.string.mine_create),
                    click = {}
                )
                Spacer(modifier = Modifier.weight(1f))
                // The setup button uses the same handler as the profile row.
                MeButtonView(
                    modifier = Modifier.width(108.dp),
                    name = stringResource(id = R.string.mine_my_setup),
                    click = personInfoClick
                )
            }
        }
    }
}

/**
 * Both view models default to hiltViewModel scoped to viewModelStoreOwner rather than to this
 * composable, so they live as long as that owner's store does.
 */
@Composable
fun MePage(
    viewModelStoreOwner: ViewModelStoreOwner,
    viewModel: MeViewModel = hiltViewModel(viewModelStoreOwner),
    mainViewModel: MainViewModel = hiltViewModel(viewModelStoreOwner)
) {
        // Runs on every resume, not only the first display, so user info and the first page of
        // agents are reloaded when returning from settings, editing or the member screen.
        lifecycleEffect(onResume = {
            viewModel.refreshUserInfo()
            viewModel.refreshFirstPage()
        })
        val context = LocalContext.current
        // The outer Box holds the page first and the three dialog composables after it. Because
        // they come later in this Box, the dialogs come after the page in drawing order.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // BackgroundScreen is the first child, so the page column is drawn over it.
                BackgroundScreen()
                // statusBarsPadding is applied first, so the top bar and everything below it start
                // under the status bar inset.
                Column(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AppConfig.topBarHeight())
                            .paddingHorizontal(16.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // The top bar holds right-aligned share and settings icons at the app's
                        // top bar height, below the status bar inset.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_me_share),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .pureClick {
                                    // The title string and the link are joined with no separator,
                                    // so any spacing must come from the string resource.
                                    AppUtils.shareText(
                                        context,
                                        "${context.getString(R.string.login_so_mate_title)}https://app.example",
                                        context.getString(R.string.general_app_name)
                                    )
                                }
                        )
                        spacerWidth(17.dp)
                        Image(
                            painter = painterResource(id = R.mipmap.ic_me_setting),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .pureClick {
                                    // Settings, profile editing and personal details open only
                                    // when mainViewModel.promptIfGuest() returns false.
                                    if (!mainViewModel.promptIfGuest()){
                                        SettingActivity.start(context)
                                    }
                                }
                        )
                    }
                    spacerHeight(20.dp)
                    // MeHeadView takes a non-null UserJson, and the same memberLevel feeds both
                    // this card and MyVip, so the label and the member card show the same VIP
                    // state.
                    MeHeadView (
                        mainViewModel.memberLevel,
                        viewModel.userInfo,
                        editInfoClick ={
                            if (!mainViewModel.promptIfGuest()){
                                EditInfoActivity.start(context,viewModel.userInfo)
                            }
                        },
                        personInfoClick = {
                            if (!mainViewModel.promptIfGuest()){
                                PersonalDetailsActivity.start(context)
                            }
                        }
                    )
                    spacerHeight(10.dp)
                    // The member and award pages open with no promptIfGuest check, unlike
                    // settings, profile editing and personal details.
                    MyVip(mainViewModel.memberLevel) {
                        MemberActivity.start(context)
                    }
                    spacerHeight(10.dp)
                    MyDiamond {
                        AwardActivity.start(context)
                    }
                    spacerHeight(16.dp)
                    // weight(1f) gives this panel all the height left below the cards. MyAgent's
                    // LazyColumn therefore scrolls inside the panel while the cards above stay
                    // fixed. The gradient runs from 60% alpha primary at the top to full primary
                    // by 5% of the height.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                brush = Brush.verticalGradient(
                                    0f to ColorPalette.primary.copy(alpha = 0.6f),
                                    0.05f to ColorPalette.primary,
                                    1f to ColorPalette.primary,
                                ),
                                RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        //我的智能体
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            // The same indicator image appears on both sides of the title, each at
                            // 52 by 10dp, and the centered arrangement keeps the group in the
                            // middle.
                            Image(
                                painter = painterResource(id = R.mipmap.ic_connect_indicator_select),
                                contentDescription = null,
                                modifier = Modifier.size(52.dp, 10.dp)
                            )
                            Text(
                                text = stringResource(R.string.mine_agent),
                                modifier = Modifier.paddingHorizontal(4.dp),
                                style = MaterialTheme.typography.titleLarge.copy(fontSize = 16.sp, color = ColorPalette.white)
                            )
                            Image(
                                painter = painterResource(id = R.mipmap.ic_connect_indicator_select),
                                contentDescription = null,
                                modifier = Modifier.size(52.dp, 10.dp)
                            )
                        }
                        // Menu taps are forwarded with their row index. Load-more and create go
                        // straight to the view models.
                        MyAgent(viewModel.records,viewModel.hasMore,{ index, agent -> viewModel.selectAgent(index, agent)},viewModel::loadNextPage) { mainViewModel.onCreateAgentClick(context) }

                    }
                }
            }
            //--------------弹窗---------------//
            viewModel.agent.let {
                // viewModel.agent is passed on as is and may be null when no agent is selected.
                AgentEditDialog( it, viewModel.editMenuVisible,{ viewModel.openCreateAgent(context) }, { viewModel.permissionDialogVisible = true }, { viewModel.giveUpDialogVisible = true }, onDismiss = { visible -> viewModel.editMenuVisible = visible })
            }
            //修改下智能体是否公开
            SelectDialog(
                title = R.string.mate_permission_setting,
                data = listOf(
                    0  to R.string.mate_permission_private_title,
                    1  to R.string.mate_permission_open_title,
                ),
                visible = viewModel.permissionDialogVisible,
                selectedIndex = viewModel.agent?.isPublished ?: 0,
                onConfirm = { viewModel.updatePermission(it.first) },
                onDismiss = { viewModel.permissionDialogVisible = false }
            )
            //是否放弃修改操作
            MyAlertDialog(
                titleRes = R.string.alert_confirm_to_give_up,
                messageRes = R.string.alert_confirm_to_give_up_message,
                confirmRes = R.string.alert_confirm_give_up_confirm,
                show = viewModel.giveUpDialogVisible,
                onConfirm = {
                    viewModel.giveUpDialogVisible = false
                    viewModel.giveUp()
                },
                onDismiss = {viewModel.giveUpDialogVisible = false }
            )
        }
}
/**
 * A pill-shaped text label. The border and background share the 15dp shape, and the paddings
 * follow both so the text sits inside the pill. lineHeight equals fontSize, so the pill's height
 * comes from the 3dp vertical padding plus one 12sp line.
 */
@Composable
fun MemberLabel(brush: Brush, @StringRes stringResId: Int, color: Color) {
    Text(
        text = stringResource(id = stringResId),
        modifier = Modifier
            .border(1.dp, AppColors.labelBorder().copy(alpha = 0.7f), RoundedCornerShape(15.dp))
            .background(brush, RoundedCornerShape(15.dp))
            .paddingHorizontal(10.dp)
            .paddingVertical(3.dp),
        color = color,
        fontSize = 12.sp,
        lineHeight = 12.sp
    )
}
