/*
 * Renders a profile settings screen from the fields of a PersonalDetailsModel. It shows the
 * avatar, the profile rows, a preference card, Google and phone binding rows and an
 * account-deletion row, and it draws three dialogs over them. Data flows one way: the screen reads
 * model fields on each recomposition, and clicks either start another activity or write flags such
 * as unbindDialogVisible, cannotUnbindDialogVisible, preferenceDialogVisible and bindType back to
 * the model. The dialogs at the end of the outer Box read those same fields, so a click must set
 * bindType before it raises a flag. HeadPortrait, PersonalItemView and AgentView are stateless
 * pieces that only report clicks through their callbacks.
 */
package com.zaltenix.ui.me

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zaltenix.R
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.dialog.SelectDialog
import com.zaltenix.ui.login.LoginActivity
import com.zaltenix.ui.me.setting.CancelAccountActivity
import config.AppConfig
import theme.ColorPalette
import theme.TextStyles
import account.ListUtils
import account.UserSession

/**
 * The model defaults to a Hilt-provided ViewModel, and onBack is handed only to the title bar.
 * Every row action goes either through the model or through an activity's start helper.
 */
@Composable
fun PersonalDetailsPage(
    model: PersonalDetailsModel = hiltViewModel(), // ViewModel实例
    onBack: () -> Unit = {}                       // 返回事件回调
) {
    // The same Context is used for starting activities and for the model calls that take one
    // (pickAvatar, bindGoogleAccount, unbindAccount).
    val context = LocalContext.current
    // Clicking the background box clears focus, so any focused element loses it when the user taps
    // empty space.
    val focusManager = LocalFocusManager.current

    // The user info is reloaded on every resume, so after EditInfoActivity, LoginActivity or
    // CancelAccountActivity returns, the rows show the values fetched afresh rather than those
    // from the first load.
    lifecycleEffect(onResume = {
        model.loadUserInfo()
    })

    // The content Box comes first and the dialogs follow it in the same parent, so the dialogs are
    // laid out above the page content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 整体内容容器
        Box(
            modifier = Modifier
                .background(ColorPalette.background)
                .statusBarsPadding()
                .fillMaxSize()
                .pureClick { focusManager.clearFocus() },
            contentAlignment = Alignment.TopStart
        ) {
            // The title bar sits outside the scrolling column, so it stays in place while the rows
            // below it scroll.
            Column(modifier = Modifier.fillMaxWidth()) {
                // 顶部标题栏
                titleBar(title = stringResource(R.string.mine_my_setup), onBack = onBack)

                // 内容滚动区域
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start
                ) {
                    // 头像展示与修改
                    val avatarUrl = if(ListUtils.isNotEmptyText(model.avatarPath)){
                        model.avatarPath
                    }else{
                        model.userInfo.avatar
                    }
                    // Tapping the avatar hands picking to the model. The image follows avatarPath
                    // once the model changes it.
                    HeadPortrait(
                        url = avatarUrl,
                        onClick = { model.pickAvatar(context) }
                    )

                    spacerHeight(30.dp)

                    // 个人信息区（昵称、性别、简介）
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingHorizontal(16.dp)
                            .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                            .paddingVertical(8.dp)
                    ) {
                        // 昵称
                        PersonalItemView(
                            title = R.string.mine_name,
                            value = model.userInfo.nickName
                        ) {
                            // The nickname, gender and intro rows all open the same editor with
                            // the whole userInfo object, not with a single field.
                            EditInfoActivity.start(context, model.userInfo)
                        }
                        // 性别选择
                        PersonalItemView(
                            title = R.string.mine_sex,
                            value = stringResource(id = AppConfig.ModelSource.getGenderRes(model.userInfo.gender))
                        ) {
                            EditInfoActivity.start(context, model.userInfo)
                        }
                        // 简介
                        PersonalItemView(
                            title = R.string.mine_brief,
                            value = if (ListUtils.isNotEmptyText(model.userInfo.intro)) model.userInfo.intro else stringResource(
                                id = R.string.mine_brief_hint
                            )
                        ) {
                            EditInfoActivity.start(context,model.userInfo)
                        }
                    }

                    spacerHeight(10.dp)
                    // The value is read from preferIndex here and again in SelectDialog, so the
                    // card label and the dialog's selection always come from the same state.
                    val index = model.preferIndex.intValue
                    // 我的情绪
                    AgentView(agentIndex = index) {
                        // 点击弹出风格选择对话框
                        model.preferenceDialogVisible = true
                    }

                    spacerHeight(10.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingHorizontal(16.dp)
                            .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                            .paddingVertical(8.dp)
                    ) {
                        // 谷歌账号绑定状态
                        val googleAccount = model.userInfo.googleEmail
                        // The star appears only when both hold: the session was a Google login and
                        // an email is present. Otherwise iconRes is null and PersonalItemView
                        // leaves out the icon and its 7dp gap.
                        val googleStarResId = if (UserSession.isGoogleLogin() && ListUtils.isNotEmptyText(googleAccount)) {
                            R.mipmap.ic_mine_setting_star
                        } else null
                        // Only bindGoogle == 0 counts as unbound. Any other value shows
                        // googleEmail as it is, and a null email is shown as an empty string by
                        // PersonalItemView.
                        val googleText = if (model.userInfo.bindGoogle == 0) {
                            stringResource(R.string.mine_not_bound)
                        } else googleAccount
				        // The phone number is read once here because both the Google row's unbind
				        // rule and the phone row depend on it.
				        val phoneNumber = model.userInfo.phonenumber
                        PersonalItemView(
                            title = R.string.mine_google_account,
                            value = googleText,
                            iconRes = googleStarResId
                        ) {
                            // 点击逻辑：未绑定则尝试绑定，已绑定则尝试解绑（有限制条件）
                            if (model.userInfo.bindGoogle == 0) {
                                // When unbound, the click goes straight to the model's binding
                                // flow and no dialog is involved.
                                model.bindGoogleAccount(context)
                            } else {
                                // With Google bound and no phone number, the unbind confirmation
                                // is never offered. The "unable to cancel" notice, driven by
                                // cannotUnbindDialogVisible, opens instead.
                                if (model.userInfo.bindGoogle == 1 && phoneNumber.isEmpty()) {
                                    model.cannotUnbindDialogVisible = true
                                    // This returns from the click lambda only, so bindType and
                                    // unbindDialogVisible stay as they were.
                                    return@PersonalItemView
                                }
                                // The unbind confirmation picks its message from bindType: 1 gives
                                // the Google text and any other value the phone text. The value
                                // therefore has to be written before the visibility flag.
                                model.bindType = 1  // 1 表示解绑谷歌
                                model.unbindDialogVisible = true
                            }
                        }
                        // When phone login is disabled, the phone row is not drawn, yet the Google
                        // row still refuses to unbind while the phone number is empty.
                        if (AppConfig.isPhoneLoginEnabled()) {
                            // 手机号绑定状态
                            val phoneStarResId = if (UserSession.isPhoneLogin() && ListUtils.isNotEmptyText(phoneNumber)) {
                                R.mipmap.ic_mine_setting_star
                            } else null
                            val phoneText = if (phoneNumber.isEmpty()) {
                                stringResource(id = R.string.mine_not_bound)
                            } else phoneNumber
                            PersonalItemView(
                                title = R.string.setting_phone_account,
                                value = phoneText,
                                iconRes = phoneStarResId
                            ) {
                                // With no number, the row opens LoginActivity with argument 1.
                                // With a number, it takes the unbind path.
                                if (phoneNumber.isEmpty()) {
                                    LoginActivity.start(context, 1)  // 跳转登录/绑定登录手机号
                                } else {
                                    // This mirrors the Google rule. Google unbinding is blocked
                                    // when the phone number is empty, and phone unbinding is
                                    // blocked when bindGoogle is 0. For example, with bindGoogle =
                                    // 1 and phone "123", either unbind is offered. With bindGoogle
                                    // = 0 and phone "123", the notice appears instead.
                                    if (model.userInfo.bindGoogle == 0) {
                                        model.cannotUnbindDialogVisible = true
                                        return@PersonalItemView
                                    }
                                    // Because 3 is not 1, the confirmation dialog shows the phone
                                    // unbind message.
                                    model.bindType = 3  // 3 表示解绑手机号
                                    model.unbindDialogVisible = true
                                }
                            }
                        }
                    }

                    spacerHeight(10.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingHorizontal(16.dp)
                            .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                            .paddingVertical(6.dp)
                    ) {
                        // No value is passed, so the row shows only its title and arrow. The
                        // default "" leaves the value text empty.
                        PersonalItemView(
                            title = R.string.setting_delete_account
                        ) {
                            CancelAccountActivity.start(context)  // 跳转注销账号流程
                        }
                    }
                }
            }
        }

        // 弹窗1：取消绑定确认提示
        MyAlertDialog(
            titleRes = R.string.setting_cancel_bind,
            messageRes = if (model.bindType == 1) R.string.setting_cancel_google_bind_message
            else R.string.setting_cancel_phone_bind_message,
            show = model.unbindDialogVisible,
            onDismiss = { model.unbindDialogVisible = false },
            onConfirm = {
                model.unbindDialogVisible = false
                model.unbindAccount(context)  // 执行解绑操作
            }
        )

        // 弹窗2：无法解绑提示
        MyAlertDialog(
            titleRes = R.string.setting_cancel_bind,
            messageRes = R.string.setting_unable_to_cancel_message,
            confirmRes = R.string.setting_i_got_it,
            show = model.cannotUnbindDialogVisible,
            false,
            onDismiss = { model.cannotUnbindDialogVisible = false },
            onConfirm = { model.cannotUnbindDialogVisible = false }
        )

        // 情绪风格选择对话框
        // The options come from the same genderOptions() that AgentView uses to look up the label,
        // so the two must stay in step. The dialog is shown while preferenceDialogVisible is true, which
        // AgentView's click sets, and dismissing clears it.
        SelectDialog(
            title = R.string.setting_interest_title,
            subtitle = R.string.setting_interest_message,
            confirmText = R.string.general_interest_save,
            data = AppConfig.genderOptions().toList(),
            visible = model.preferenceDialogVisible,
            selectedIndex = model.preferIndex.intValue,  // 当前选中风格索引（-1代表未设置）
            onConfirm = { model.selectPreference(it.first) },  // 保存所选风格
            onDismiss = { model.preferenceDialogVisible = false }
        )
    }
}

// 头像（点击修改）
@Composable
fun HeadPortrait(url: String, onClick: (() -> Unit)? = null) {
    // Draws the avatar with a camera badge and reports taps through onClick. A null onClick makes
    // the tap do nothing.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Equal 18dp spacers above and below keep the avatar vertically centred in its own band.
        Spacer(modifier = Modifier.height(18.dp))
        // wrapContentWidth makes the clickable Box only as wide as the image and its padding, so
        // taps beside the avatar in the full-width column do nothing.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .pureClick { onClick?.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // The placeholder and error drawable are the same default avatar, so an empty url or a
            // failed load both leave the default image. Crop with the 10dp clip fills the 88dp
            // square with rounded corners.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .error(R.mipmap.ic_avatar_default)
                    .data(url)
                    .crossfade(true)
                    .build(),
                contentDescription = "头像",
                modifier = Modifier
                    .paddingHorizontal(12.dp)
                    .size(88.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
            // 右下角相机图标
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .border(2.dp, ColorPalette.background, CircleShape)
                    .background(Color.White, CircleShape)
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.Center
            ) {
                // The 16dp camera icon sits centred in a 32dp white circle, aligned to the
                // bottom-end of the avatar Box. Its 2dp border uses the page background colour.
                Image(
                    painter = painterResource(id = R.mipmap.ic_personal_camera),
                    contentDescription = "camera",
                    modifier = Modifier.size(16.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(18.dp))
    }
}


// 个人信息项（包含标题、值、可选图标，点击回调）
@Composable
fun PersonalItemView(
    @StringRes title: Int,
    value: String? = "",
    @DrawableRes iconRes: Int? = null,
    click: () -> Unit
) {
    // Each row has a fixed 50dp height. pureClick is applied before the horizontal padding, so the
    // padded edges are clickable too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .pureClick { click() }
            .paddingHorizontal(16.dp)
    ) {
        // 标题文本
        Text(
            text = stringResource(id = title),
            modifier = Modifier.align(Alignment.CenterStart),
            color = ColorPalette.white,
            fontSize = 16.sp,
            lineHeight = 14.sp,
            style = MaterialTheme.typography.titleMedium
        )
        // 值和箭头图标
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the 7dp spacer after it are added together, so a null iconRes leaves no
            // gap before the value.
            if (iconRes != null) {
                // 可选的状态图标（例如绑定后的星标）
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                spacerWidth(7.dp)
            }
            // A null value is shown as an empty string, and the arrow is always drawn after it.
            Text(text = value ?: "", style = TextStyles.titleStyle)
            Image(
                painter = painterResource(id = R.mipmap.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
// “我的情绪”项视图（显示文本提示和当前选中风格，点击弹出选择对话框）
@Composable
fun AgentView(agentIndex: Int, onClick: () -> Unit) {
    // 圆角背景容器，内含标题、描述、以及当前选择状态
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paddingHorizontal(16.dp)
            .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
            .pureClick { onClick() }  // 整个卡片可点击打开选择
            .paddingVertical(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The weighted text column takes the space left after the right-hand label and arrow are
        // measured, so the title and tip wrap instead of pushing the label off the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .paddingHorizontal(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 标题和提示文字
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                // The card's title and tip come from fixed resources, and only the right-hand
                // label depends on agentIndex.
                Text(
                    text = stringResource(id = R.string.setting_mine_my_mood),
                    color = ColorPalette.white,
                    fontSize = 16.sp,
                    lineHeight = 14.sp,
                    style = MaterialTheme.typography.titleMedium
                )
                spacerHeight(4.dp)
                Text(
                    text = stringResource(id = R.string.setting_mine_my_mood_tip),
                    fontSize = 12.sp,
                    style = TextStyles.titleStyle.copy(lineHeight = 16.sp)
                )
            }
            // 当前所选风格文本与箭头
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 显示当前风格名称，若未选显示默认文本
                val textRes = if (agentIndex == -1) {
                    R.string.setting_mine_my_mood_setting
                } else {
                    // genderOptions() is used as a map from index to string resource id.
                    // agentIndex must be -1 or one of its keys, since getValue throws for a
                    // missing key. Indices stored through the dialog's selection are taken from
                    // the keys of the same map.
                    AppConfig.genderOptions().getValue(agentIndex)
                }
                // textRes is a string resource id in both branches, so one stringResource call
                // covers the unset text and the chosen option.
                Text(text = stringResource(id = textRes), style = TextStyles.titleStyle)
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
