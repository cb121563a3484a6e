/*
 * Builds the Compose screen for creating or updating a mate's persona, with CreateViewModel as the
 * only store of what it shows. AbundantCharacterSettingPage stacks a fixed title bar, a scrolling
 * column of setting cards and a fixed bottom button, reading each value from the model and writing
 * each edit straight back to it. Two model flags, showImageDialog and showLabelDialog, are set by
 * card clicks and cleared by the dialogs' dismiss callbacks; the two dialogs are drawn last in the
 * outer Box so they sit above the page. SettingRow, MateImage, SettingInput and SelectedLabelItem
 * remember no state of their own: they render the values passed in and report taps and edits
 * through callbacks.
 */
package com.zaltenix.ui.create

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.dashedRoundBorder
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.zalteNixInput
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.LabelBean
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import com.zaltenix.ui.dialog.AddAgentLabelDialog
import com.zaltenix.ui.dialog.MateImageGenerateDialog
import config.AppConfig
import theme.AppColors
import theme.ColorPalette
import account.FontFamilies
import account.ToastUtils

/**
 * Apart from the scroll position, the page keeps no state of its own, so changing what a card
 * shows means changing the model property it reads. The opt-in is needed for FlowRow, used in the
 * character-setting card.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AbundantCharacterSettingPage(
    navController: NavHostController,
    model: CreateViewModel
) {
    // Only the inner content column uses this scroll state, so the title bar above and the create
    // button below stay fixed while the cards scroll between them.
    val scrollState = rememberScrollState()

    // Leaving this page clears showImageDialog, so the image dialog it controls
    // (MateImageGenerateDialog) is not already open when the page is composed again.
    DisposableEffect(Unit) {
        onDispose {
            model.showImageDialog = false
        }
    }


    // 主内容区域
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 主要内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This context serves both the close icon and onCreateClick. Because of the safe cast,
            // if the context is not an Activity, the close icon does nothing instead of throwing.
            val context = LocalContext.current
            // 顶部返回栏
            val titleStyle =
                TextStyle(color = ColorPalette.highlight, fontSize = 14.sp, lineHeight = 22.sp)
            // The one-key generation text is offered only while creating. When a mate already
            // exists, subtitle is an empty string and the title switches to the update wording.
            titleBar(
                title = stringResource(
                    if (model.hasMate())
                        R.string.update_mate_settings
                    else
                        R.string.create_mate_settings
                ),
                rightText = if (model.hasMate()) "" else stringResource(R.string.create_one_bond_generation),
                rightIcon = R.mipmap.ic_one_key_create,
                rightTextStyle = titleStyle,
                leftIcon = R.mipmap.ic_close_x,
                onBack = {
                    (context as? Activity)?.finish()
                },
                onRightTextClick = {
                    model.generatePersona()
                },
            )

            // 内容滚动区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .weight(1f)
                    .paddingHorizontal(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 人物图片
                MateImage(model.mainImage, {
                    // Tapping the tile, or its "change image" strip, sets showImageDialog, which is
                    // the visible flag of MateImageGenerateDialog below.
                    model.showImageDialog = true
                })

                // 伴侣nickname
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.primaryDark, RoundedCornerShape(12.dp))
                        .paddingHorizontal(16.dp)
                        .height(60.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Label and input share one 60dp-high row. The input is placed right after a
                    // fixed 14dp gap rather than pushed to the far edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.mate_nickname),
                            color = Color.White,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        spacerWidth(14.dp)
                        // The nickname cap depends on locale: 8 characters when
                        // FontFamilies.isCjkLocale() is true, otherwise 16. For example, a user in
                        // a CJK locale can type at most 8. The limit is passed to zalteNixInput,
                        // which applies it.
                        val maxLength = if (FontFamilies.isCjkLocale()) 8 else 16
                        zalteNixInput(
                            text = model.mateName,
                            maxLength = maxLength,
                            hint = stringResource(R.string.mate_nickname_hint),
                            hintColor = ColorPalette.darkGrey,
                        ) {
                            // The field shows model.mateName and each change writes it back, so
                            // the model's value is always the one on screen.
                            model.mateName = it
                        }
                    }
                }

                spacerHeight(10.dp)

                // 人物设定
                val focusManager = LocalFocusManager.current
                // Copying partnerInfo into a local val lets the null checks below smart-cast it,
                // and every branch of this card reads the same value.
                val partnerBasicInfo = model.partnerInfo
                SettingRow(
                    labelRes = R.string.create_mate_character_setting,
                    text = if (partnerBasicInfo != null) {
                        // The row text is built from the string resource that getGenderRes returns
                        // for sex, then " | ", then the relationship's localeName. A gender text
                        // "A" and a relationship "B" give "A | B".
                        val sex = stringResource(AppConfig.ModelSource.getGenderRes(partnerBasicInfo.sex))
                        "$sex | ${partnerBasicInfo.relationship?.localeName}"
                    } else stringResource(R.string.create_go_edit),
                    textColor = if (partnerBasicInfo != null) ColorPalette.white else ColorPalette.grey,
                    onClick = { model.openPartnerInfo() },
                    bottomContent = {
                        if (partnerBasicInfo != null) {
                            // The labels wrap onto extra lines when they do not fit the width. The
                            // block is composed only when partnerInfo exists, so an unset card has
                            // no bottom area and no 20dp padding.
                            FlowRow(
                                modifier = Modifier.fillMaxWidth().paddingBottom(20.dp),
                            ) {
                                // with() runs addCharacterLabels with the CharacterLabelsContent
                                // object as receiver, inside the FlowRow's content, so whatever it
                                // emits is laid out by the FlowRow.
                                with(CharacterLabelsContent(partnerBasicInfo)) { addCharacterLabels() }
                            }
                        }
                    }
                )


                // The three SettingInput cards below differ only in their limits and box heights:
                // brief 80 characters at 62dp, additional setting 600 at the default 84dp, and
                // prologue 50 at 40dp. Each polish tap passes its own key string to polishText.
                spacerHeight(10.dp)


                // 角色简介
                SettingInput(
                    label = R.string.mate_brief,
                    hint = R.string.mate_brief_hint,
                    text = model.characterDesc,
                    maxLength = 80,
                    height = 62.dp,
                    onClick = { model.polishText("MATE_DESC") },
                    onValueChange = { model.characterDesc = it }
                )

                spacerHeight(10.dp)


                // 角色设定
                SettingInput(
                    label = R.string.mate_additional_setting,
                    hint = R.string.mate_additional_setting_hint,
                    text = model.characterSet,
                    maxLength = 600,
                    onClick = { model.polishText("MATE_SET") },
                    onValueChange = { model.characterSet = it }
                )

                spacerHeight(10.dp)

                // 角色开场白
                SettingInput(
                    label = R.string.mate_prologue,
                    hint = R.string.mate_prologue_hint,
                    text = model.prologue,
                    maxLength = 50,
                    height = 40.dp,
                    onClick = { model.polishText("MATE_PROLOGUE") },
                    onValueChange = { model.prologue = it }
                )

                // The voice row shows the chosen timbre's localeName in white. With no timbre it
                // shows the same grey "add" resource as the label row. The ?: "" fallback covers
                // the nullable read after the check.
                spacerHeight(10.dp)


                //mate语音
                SettingRow(
                    labelRes = R.string.create_mate_sound,
                    text = if (model.timbre != null) model.timbre?.localeName ?: "" else stringResource(R.string.mate_agent_label_add),
                    textColor = if (model.timbre != null) ColorPalette.white else ColorPalette.grey,
                    icon = R.mipmap.ic_partner_sound,
                    onClick = {
                        model.openSpeechSelect()
                    }
                )

                // Focus is cleared before the dialog flag is set, so no text field in the cards
                // above keeps focus while the label dialog is open.
                spacerHeight(10.dp)

                // mate标签
                SettingRow(
                    labelRes = R.string.create_mate_agent_label,
                    text = if (model.selectedLabel != null) model.selectedLabel?.localeName ?: "" else stringResource(R.string.mate_agent_label_add),
                    textColor = if (model.selectedLabel != null) ColorPalette.white else ColorPalette.grey,
                    icon = R.mipmap.ic_agent_label,
                    onClick = {
                        focusManager.clearFocus()
                        model.showLabelDialog = true
                    }
                )

                // Both the Switch and the row's own click toggle published, and each shows the tip
                // toast only on the change to true. The row title also switches between two
                // resources with the state. scale(0.6f) shrinks the switch only as drawn; it still
                // takes its full layout size in the row.
                spacerHeight(10.dp)

                // 是否开启关联
                SettingRow(
                    labelRes = if (model.published) R.string.create_mate_open else R.string.create_mate_open_false,
                    icon = R.mipmap.ic_partner_open,
                    valueContent = {
                        Switch(
                            checked = model.published,
                            onCheckedChange = {
                                model.published = it
                                if (model.published) ToastUtils.show(R.string.create_toast_open_tip)
                            },
                            modifier = Modifier.scale(0.6f),
                            thumbContent = null,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = ColorPalette.onPrimary,
                                checkedTrackColor = ColorPalette.highlight,

                                ),
                        )
                    },
                    onClick = {
                        model.published = !model.published
                        if (model.published) ToastUtils.show(R.string.create_toast_open_tip)
                    }
                )

                // The trailing 30dp keeps the last card clear of the bottom edge of the scroll
                // area when it is scrolled to the end.
                spacerHeight(30.dp)
            }

            // 底部按钮区域
            Row(
                modifier = Modifier
                    .paddingTop(20.dp)
                    .paddingBottom(16.dp)
                    .paddingHorizontal(16.dp), // 统一水平边距
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The button takes the row's full width through weight(1f). isReadyToCreate only
                // changes the alpha, 1 or 0.4. The click handler below is the same in both states,
                // so any readiness check after a tap is left to onCreateClick.
                colorGradientButton(
                    modifier = Modifier
                        .height(60.dp)
                        .weight(1f)
                        .graphicsLayer {
                            alpha = if (model.isReadyToCreate()) {
                                1f
                            } else {
                                0.4f
                            }
                        },
                    text = stringResource(
                        if (model.hasMate())
                            R.string.create_mine_edit_agent
                        else
                            R.string.create_button_create
                    ),
                ) {
                    // The same context captured at the top of the page is passed here.
                    model.onCreateClick(context)
                }
            }
        }

        // The label row's click sets showLabelDialog to true, and this onDismiss sets it back to false.
        // Selecting a label is delegated to selectLabel.
        AddAgentLabelDialog(
            selectedLabel = model.selectedLabel,
            show = model.showLabelDialog,
            agentLabelList = model.labelOptions,
            dismiss = { model.showLabelDialog = false },
            onSelectionAgentLabel = { model.selectLabel(it) }
        )

        // The route's index picks the mode: 0 for text-to-image, 1 for editing an existing
        // picture. For index=1 the current mainImage is appended, URI-encoded, as the image query
        // value.
        MateImageGenerateDialog(
            visible = model.showImageDialog,
            onAiGenClick = {
                // 进入文生图
                navController.navigate("createPartnerImage?index=0")
            },
            onAlbumUploadClick = {
                // 进入图片编辑
                navController.navigate("createPartnerImage?index=1&image=" + Uri.encode(model.mainImage))
            },
            onDismiss = { model.showImageDialog = false },
        )
    }
}



/**
 * Draws a rounded, clickable card. Its top line is 60dp high, with an optional icon and a label on
 * the left and, on the right, either the default value text plus arrow or the caller's
 * valueContent. bottomContent, if given, is drawn under that line inside the same card and the
 * same pureClick modifier. When valueContent is given, text and textColor have no effect.
 */
@Composable
fun SettingRow(
    icon: Int? = null,
    labelRes: Int,
    text: String = "",
    textColor: Color = ColorPalette.grey,
    valueContent: @Composable (() -> Unit)? = null,
    onClick: () -> Unit,
    bottomContent: @Composable (() -> Unit)? = null
) {
    // The background comes before the padding modifiers, so the rounded colour fills the whole
    // card, padding included. The end padding is 10dp rather than 16dp to leave room for the arrow
    // icon.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.primaryDark, RoundedCornerShape(12.dp))
            .paddingStart(16.dp)
            .paddingEnd(10.dp)
            .pureClick(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 第一部分：标志、标题、文字+箭头
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the icon and label all the width the right side does not need, so
            // the value text and arrow keep their natural size at the far end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // left
                if (icon != null) {
                    // The icon and its 20dp gap are added together, so with a null icon the label
                    // starts right at the card's 16dp start padding.
                    Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(24.dp))
                    spacerWidth(20.dp)
                }

                Text(
                    text = stringResource(labelRes),
                    color = Color.White,
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            // right
            if (valueContent == null) {
                // This default right side shows text in textColor, then a grey-tinted arrow.
                // Callers pass grey for "not set yet" and white for a chosen value.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(text = text, color = textColor, fontSize = 16.sp)
                    Image(
                        painter = painterResource(id = R.mipmap.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(ColorPalette.grey)
                    )
                }
            } else {
                // Custom content, such as the publish switch, fully replaces the text and the
                // arrow.
                valueContent()
            }
        }

        // 第二部分：底部扩展内容
        bottomContent?.invoke()
    }
}



/**
 * Draws a 120x180dp image tile that calls onImageClick when tapped in either state. An empty
 * imageUrl shows a half-alpha dashed border, the logo, a round add badge and a prompt. Any other
 * string is loaded with Coil's AsyncImage, cropped to fill, with a "change image" strip at the
 * bottom. In that case the dashed border turns transparent.
 */
@Composable
fun MateImage(
    imageUrl: String = "",
    onImageClick : () -> Unit = {},
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The border is drawn around the sized box before clip, and clip uses the same 10dp
        // radius. That way the background and a loaded image get the same rounded corners as the
        // dashed outline.
        Column(
            modifier = Modifier
                .paddingTop(10.dp)
                .paddingBottom(18.dp)
                .dashedRoundBorder(
                    color = if (imageUrl.isNotEmpty()) Color.Transparent else ColorPalette.highlight.copy(
                        alpha = 0.5f
                    ),
                    cornerRadius = 10.dp,
                )
                .size(width = 120.dp, height = 180.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(ColorPalette.primaryDark)
                .pureClick(onImageClick),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Only emptiness is checked here, so any non-empty string, even one that fails to
            // load, switches the tile to the image state and hides the add prompt.
            if (imageUrl.isNotEmpty()) {
                // 展示图片
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 图片
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    //图片上的按钮
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(29.dp)
                            .background(
                                AppColors.inputBackground,
                                RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
                            )
                            .pureClick(onImageClick)
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.Center
                    ) {
                        // The strip has its own pureClick with the same onImageClick, so tapping
                        // the strip does the same as tapping anywhere else on the tile.
                        Text(
                            text = stringResource(R.string.create_change_image),
                            color = ColorPalette.highlight,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                // add icon
                Image(
                    painter = painterResource(id = R.mipmap.ic_splash_logo),
                    contentDescription = null,
                    modifier = Modifier.size(width = 44.dp, height = 42.dp),
                    colorFilter = ColorFilter.tint(ColorPalette.accent)
                )
                // The empty state stacks its parts in order, centred: logo, 14dp gap, add badge,
                // 16dp gap, prompt text.
                spacerHeight(14.dp)
                // The badge is a 28dp highlight-coloured circle with a 19dp white plus icon
                // centred in it.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .background(ColorPalette.highlight, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_add_white),
                        contentDescription = null,
                        modifier = Modifier.size(19.dp)
                    )
                }

                spacerHeight(16.dp)

                // The prompt uses 11sp dark grey text so it reads as secondary to the add badge
                // above it.
                Text(
                    text = stringResource(R.string.create_mate_image_gen),
                    color = ColorPalette.darkGrey,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}


/**
 * Draws one label as a rounded chip showing its localeName. The delete icon is composed only when
 * onDelete is non-null, so passing null gives a chip that cannot be removed.
 */
@Composable
fun SelectedLabelItem(
    bean: LabelBean,
    onDelete: (() -> Unit)? = null,
) {
    // paddingEnd comes before background, so the 10dp gap lies outside the coloured pill and
    // spaces out chips placed side by side. The vertical and horizontal padding come after it and
    // sit inside the pill.
    Row(
        modifier = Modifier
            .paddingEnd(10.dp)
            .background(ColorPalette.accent, RoundedCornerShape(25.dp))
            .paddingVertical(2.dp)
            .paddingHorizontal(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 标签文字
        Text(
            text = bean.localeName,
            modifier = Modifier.paddingEnd(6.dp),
            color = Color.White,
            fontSize = 16.sp
        )

        // 删除按钮
        if (onDelete != null) {
            // Only the 24dp delete icon calls onDelete; tapping the chip's text does nothing.
            Image(
                painter = painterResource(id = R.mipmap.ic_label_delete),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .pureClick(onDelete)
            )
        }
    }

}


/**
 * Draws a titled text card with a "polish" action on the right of the title line and a bordered
 * input below. maxLength defaults to 100 characters and the input's minimum height to 84dp. Unlike
 * SettingRow, only the polish action is clickable here. The input itself reports each edit through
 * onValueChange.
 */
@Composable
fun SettingInput(
    label: Int,
    hint: Int,
    text:String,
    maxLength: Int = 100,
    height: Dp = 84.dp,
    onClick: () -> Unit,
    onValueChange: (String) -> Unit
){
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(ColorPalette.primaryDark, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets the title take the free width, which pushes the polish action to the
            // far end of the line.
            Text(
                text = stringResource(label),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            // The polish action is drawn at 0.5 alpha while text is empty and at full alpha
            // otherwise. The alpha is only visual: onClick is still attached and fires in both
            // states.
            Row(
                modifier = Modifier
                    .graphicsLayer {
                        alpha = if (text.isEmpty()) {
                            0.5f
                        } else {
                            1f
                        }
                    }
                    .pureClick(onClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_ai_polish),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                spacerWidth(2.dp)
                Text(
                    text = stringResource(R.string.create_polish),
                    color = ColorPalette.highlight,
                    fontSize = 14.sp
                )
            }
        }
        spacerHeight(10.dp)
        // sizeIn(minHeight = height) sets a floor, not a fixed size, so the box starts at height
        // and grows as lines are added. The border is applied before the padding, so the 14dp and
        // 10dp insets sit inside the outline.
        zalteNixInput(
            modifier = Modifier
                .sizeIn(minHeight = height)
                .border(1.dp, ColorPalette.accent, RoundedCornerShape(10.dp))
                .paddingHorizontal(14.dp)
                .paddingVertical(10.dp),
            text = text,
            maxLength = maxLength,
            hint = stringResource(hint),
            hintColor = ColorPalette.darkGrey,
            onValueChange = onValueChange
        )
    }
}
