/*
 * Builds a chat settings bottom sheet: ChatSettingDialog hosts ChatSettingView inside an
 * AnyPopDialog that enters and exits from the bottom, and the view shows a summary of the mate's
 * configuration followed by stacked action buttons. Each button handler first sets a shared
 * closing flag, which is passed to AnyPopDialog as its closing argument, and then forwards to the
 * caller's callback. ChatConfigView draws one tappable label and value row with a right arrow, and
 * ChatSettingBtn draws a full-width rounded button with an optional grey subtitle line.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.BizMemberMateConfigVo
import theme.AppScaffold
import theme.ColorPalette
import theme.CornerShapes

@Composable
fun ChatSettingDialog(visible: Boolean, data: BizMemberMateConfigVo, onRestart: () -> Unit = {}, onChatSettingClick: () -> Unit, onReportClick: () -> Unit, onDeleteClick: () -> Unit, onDismiss: (Boolean) -> Unit) {
    // When visible is false nothing inside is composed, so the remembered closing state is
    // discarded and starts again at false the next time visible becomes true.
    if (visible) {
        // Nothing in this dialog sets this flag back to false while it stays composed, so once any
        // action fires the dialog keeps receiving closing = true.
        val closing = remember { mutableStateOf(false) }
        // The positional arguments are the modifier, the closing flag, the properties with the
        // bottom transition, and a dismiss lambda that always passes false to onDismiss.
        AnyPopDialog(
            Modifier.fillMaxWidth(),
            closing.value,
            AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
            { onDismiss(false) },
        ) {
            // Every action, Cancel included, sets closing to true before calling its handler;
            // Cancel calls no outer callback.
            ChatSettingView(data, onRestart = {
                closing.value = true
                onRestart()
            }, onEditProfile = {
                closing.value = true
                onChatSettingClick()
            }, onReport = {
                closing.value = true
                onReportClick()
            }, onCancel = {
                closing.value = true
            }, onDelete = {
                closing.value = true
                onDeleteClick()
            })
        }
    }
}

/**
 * Every parameter has a default, so the preview renders it with an empty BizMemberMateConfigVo and
 * no-op callbacks.
 */
@Preview
@Composable
fun ChatSettingView(vo: BizMemberMateConfigVo = BizMemberMateConfigVo(), onRestart: () -> Unit = {}, onEditProfile: () -> Unit = {}, onReport: () -> Unit = {}, onCancel: () -> Unit = { }, onDelete: () -> Unit = {}) {
    AppScaffold {
        Column(
            modifier = Modifier
                .background(ColorPalette.instance.primaryDark, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .fillMaxWidth()
                .paddingHorizontal(16.dp)
                .paddingTop(20.dp)
                .paddingBottom(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The vo getters below take this context as an argument to produce the strings they
            // show.
            val context = LocalContext.current

            // 设置区域, 支持点击
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.instance.accent, CornerShapes.medium)
                    .paddingVertical(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(R.string.chat_setting_title), style = MaterialTheme.typography.titleLarge, color = ColorPalette.instance.white, fontSize = 15.sp)
                spacerHeight(6.dp)
                // sizeIn sets only a minimum width, so the pill grows with longer text while its
                // height stays at 20dp. Its 10dp corner radius is half of that height, which
                // rounds both ends fully.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = 119.dp)
                        .height(20.dp)
                        .background(ColorPalette.instance.grey.copy(alpha = 0.2f), RoundedCornerShape(10.dp))
                        .paddingHorizontal(8.dp), contentAlignment = Alignment.Center
                ) { Text(vo.getUseGlobal(context), color = ColorPalette.instance.grey, fontSize = 12.sp) }

                // 具体配置
                ChatConfigView(R.string.mate_perceive_named, vo.getNickName(context), onEditProfile)
                // The name, gender and intro rows all call onEditProfile, so inside the dialog a
                // tap on any of them closes the sheet and calls onChatSettingClick.
                ChatConfigView(R.string.mate_perceive_gender, vo.getGender(context), onEditProfile)
                ChatConfigView(R.string.mate_perceive_who, vo.getIntro(context), onEditProfile)
            }

            spacerHeight(16.dp)
            // This is the only button that passes a subtitle, which adds a second grey line
            // beneath its title.
            ChatSettingBtn(R.string.chat_restart, R.string.chat_clear_context, onClick = onRestart)
            spacerHeight(10.dp)
            ChatSettingBtn(R.string.report_mate_report, onClick = onReport)
            spacerHeight(10.dp)
            // This is the only button that overrides the default white title colour, using the
            // palette's warning colour instead.
            ChatSettingBtn(R.string.chat_delete_chat_history, color = ColorPalette.instance.warning, onClick = onDelete)
            spacerHeight(16.dp)
            // The larger 16dp gap above sets Cancel apart from the three action buttons.
            ChatSettingBtn(R.string.general_cancel, onClick = onCancel)
        }
    }
}


/**
 * 设置区域
 */
@Composable
fun ChatConfigView(
    title: Int,
    value: String? = "",
    click: () -> Unit,
) {
    // pureClick comes before height and padding in the chain, so the tap target covers the whole
    // 50dp row, including its horizontal padding.
    Box(
        modifier = Modifier
            .pureClick { click() }
            .height(50.dp)
            .fillMaxWidth()
            .paddingHorizontal(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The title's explicit CenterStart alignment and the value row's CenterEnd alignment
        // override the Box's TopStart contentAlignment, placing both on the vertical centre line
        // at opposite ends.
        Text(
            text = stringResource(title),
            modifier = Modifier.align(Alignment.CenterStart),
            style = MaterialTheme.typography.titleLarge,
            color = ColorPalette.instance.white,
            fontSize = 15.sp,
        )

        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null value and the default empty string both display as empty text, leaving only
            // the arrow visible.
            Text(value ?: "", color = ColorPalette.instance.grey, fontSize = 14.sp)
            // A null contentDescription gives the arrow no spoken label, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.mipmap.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * 操作按钮
 */
@Composable
fun ChatSettingBtn(title: Int, subtitle: Int? = null, color: Color = Color.White, onClick: () -> Unit) {
    // The Column centres its content vertically, so a button with a subtitle fits two lines inside
    // the same fixed 50dp height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(
                color = ColorPalette.instance.accent,
                shape = CornerShapes.medium,
            )
            .pureClick { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A lineHeight of 18sp keeps the title line compact, which leaves room for the 12sp
        // subtitle inside the 50dp height.
        Text(
            text = stringResource(title),
            textAlign = TextAlign.Center,
            color = color,
            fontSize = 15.sp,
            style = MaterialTheme.typography.titleLarge,
            lineHeight = 18.sp
        )
        // subtitle holds a string resource ID. When it is null the button shows only its title,
        // centred on its own.
        if (subtitle != null) {
            Text(
                text = stringResource(subtitle),
                textAlign = TextAlign.Center,
                color = ColorPalette.instance.grey,
                fontSize = 12.sp,
            )
        }
    }
}
