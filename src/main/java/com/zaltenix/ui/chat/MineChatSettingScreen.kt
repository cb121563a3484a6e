/*
 * Builds a chat settings screen where the user edits how a mate is perceived (a name, a gender and
 * a description), either for one mate or as the global default. MineChatSettingScreen loads the
 * view model's values once on entry. It then uses model.mode to pick which set of fields to show,
 * and passes those values with their setters to MateSettingPage, which draws the shared inputs
 * plus an optional extra slot. Edits are written straight into the view model's properties, while
 * saving, change detection and the use-global switch are left to the view model. Two alert dialogs
 * handle leaving the screen and offer a jump to the global tab.
 */
package com.zaltenix.ui.chat

import android.app.Activity
import androidx.annotation.StringRes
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.zalteNixInput
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel
import com.zaltenix.ui.connect.TopTabIndicator
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.me.InfoItem
import com.zaltenix.ui.me.SexView
import com.zaltenix.ui.me.setting.SettingSwitch
import data.ModelSource
import theme.ColorPalette

/**
 * mateCode selects which mate's settings are loaded; the default empty string is passed to
 * loadSettings unchanged.
 */
@Composable
fun MineChatSettingScreen(
    mateCode: String = "",
    model: MineChatSettingViewModel = hiltViewModel()
) {
    // Keyed on Unit, so loading runs once when the screen enters composition and is not rerun if
    // mateCode changes while the screen stays shown.
    LaunchedEffect(Unit) {
        model.loadSettings(mateCode)
    }

    Box(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Kept in remember rather than the view model, so the leave flag resets if this composable
        // leaves composition; both back actions and the first dialog share it.
        val showFinishAlertDialog = remember { mutableStateOf(false) }
        // Needed to finish the hosting Activity from the back paths and handed to save.
        val context = LocalContext.current

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title bar's back arrow always opens the leave dialog, without the hasChanges
            // check that the bottom back button makes.
            titleBar(
                title = stringResource(R.string.chat_setting_title),
                onBack = { showFinishAlertDialog.value = true })

            spacerHeight()

            // mode uses the same indices as this list.
            val titleList = ModelSource.tabTitles()
            TopTabIndicator(
                titleList,
                model.mode,
                16.sp,
                14.sp,
                tabClick = {
                    // Clicking the tab that is already selected does nothing
                    if (it != model.mode) {
                        model.mode = it
                    }
                }
            )

            spacerHeight()

            // Mode 0 edits the per-mate design fields and adds the use-global switch through the
            // content slot; any other value edits the global fields. For example, tapping tab
            // index 1 sets mode to 1, and the else branch then renders globalNickName,
            // globalGender and globalIntro.
            if (model.mode == 0) {
                // 当前交友设置
                MateSettingPage(
                    mateName = model.designNickName,
                    gender = model.designGender,
                    who = model.designIntro,
                    designTipRes = R.string.mate_design_tip,
                    onNameChange = { model.designNickName = it },
                    onGenderChange = { model.designGender = it },
                    onWhoChange = { model.designIntro = it },
                    content = {
                        spacerHeight(10.dp)
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .paddingHorizontal(16.dp)
                                .background(
                                    color = ColorPalette.instance.primaryDark,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .paddingVertical(4.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The switch shows as on only when designScope is 1. Toggling goes
                            // through setUseGlobal instead of assigning designScope here, which
                            // leaves the effect of the toggle to the view model.
                            SettingSwitch(
                                R.string.mate_use_global_setting,
                                model.designScope == 1,
                            ) {
                                model.setUseGlobal(it)
                            }
                        }
                    }
                )
            } else {
                // 我的全局设置
                MateSettingPage(
                    mateName = model.globalNickName,
                    gender = model.globalGender,
                    who = model.globalIntro,
                    designTipRes = R.string.mate_global_design_tip,
                    onNameChange = { model.globalNickName = it },
                    onGenderChange = { model.globalGender = it },
                    onWhoChange = { model.globalIntro = it }
                )
            }
            // Takes the leftover height of the Column, which pushes the button row to the bottom
            // of the screen.
            Spacer(Modifier.weight(1f))
            // ---------- 两个按钮并排 ----------
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Back gets 0.4 and save gets 0.6 of the row width left after the 10dp gap. With
                // no changes, back finishes the Activity at once; otherwise it raises the leave
                // dialog.
                colorGradientBorderButton(
                    Modifier.weight(0.4f),
                    stringResource(R.string.general_back),
                    onClick = {
                        if (model.hasChanges()) {
                            showFinishAlertDialog.value = true
                        } else {
                            (context as? Activity)?.finish()
                        }
                    }
                )
                spacerWidth(10.dp)
                // The label drops to 40% alpha white when hasChanges is false, but the click still
                // calls save with the context either way.
                colorGradientBorderButton(
                    Modifier.weight(0.6f),
                    stringResource(R.string.general_interest_save),
                    textColor = if (model.hasChanges()) {
                        ColorPalette.instance.white
                    } else {
                        ColorPalette.instance.white.copy(0.4f)
                    },
                    onClick = {
                        model.save(context)
                    }
                )
            }
        }

        // Leave dialog: cancel finishes the Activity without saving, confirm (labelled as
        // continue) passes an empty action, and dismissing clears the shared flag.
        MyAlertDialog(
            show = showFinishAlertDialog.value,
            titleRes = R.string.setting_personal_detainment_title,
            messageRes = R.string.setting_personal_detainment_message,
            confirmRes = R.string.setting_personal_detainment_continue,
            onDismiss = { showFinishAlertDialog.value = false },
            onConfirm = {},
            onCancel = {
                (context as Activity).finish()
            })

        // Its visibility is owned by the view model's showGlobalSettingAlert. Confirming switches
        // to the global tab by setting mode to 1, and dismissing clears the flag; cancel does
        // nothing.
        MyAlertDialog(
            show = model.showGlobalSettingAlert,
            titleRes = R.string.setting_personal_detainment_title,
            messageRes = R.string.mate_gloabl_setting_alert_message,
            confirmRes = R.string.setting_mine_my_mood_setting,
            onDismiss = { model.showGlobalSettingAlert = false },
            onConfirm = { model.mode = 1 },
            onCancel = {
            })
    }
}

/** 交友/全局 共用页面内容，只是数据源和部分文案不同 */
@Composable
fun MateSettingPage(
    mateName: String,
    gender: Int?,
    who: String,
    @StringRes designTipRes: Int,
    content: @Composable (() -> Unit)? = null,
    onNameChange: (String) -> Unit,
    onGenderChange: (Int) -> Unit,
    onWhoChange: (String) -> Unit,
) {
    // ---------- 1. Mate name ----------
    InfoItem(R.string.mate_perceive_named) {
        // MateSettingPage only reads the values it is given and reports edits through the
        // callbacks, so the caller decides which view model fields change. The same layout
        // therefore serves both tabs.
        val borderColor = ColorPalette.instance.accent
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                .paddingHorizontal(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The name is capped at 9 characters by maxLength; weight(1f) lets the input fill the
            // bordered 48dp row.
            zalteNixInput(
                modifier = Modifier.weight(1f),
                text = mateName,
                maxLength = 9,
                hint = stringResource(R.string.mate_perceive_named_hint),
                onValueChange = onNameChange,
            )
        }
    }
    spacerHeight(10.dp)
    // ---------- 2. Mate gender ----------
    InfoItem(R.string.mate_perceive_gender, R.string.mate_perceive_gender_hint) {
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Gender codes are 1 for male, 2 for female and 0 for other. A null gender matches
            // none of them, so no option appears selected. Tapping male, for example, calls
            // onGenderChange(1).
            SexView(gender == 1, R.string.general_male, onClick = { onGenderChange(1) })
            SexView(gender == 2, R.string.general_female, onClick = { onGenderChange(2) })
            SexView(gender == 0, R.string.general_other, onClick = { onGenderChange(0) })
        }
    }
    spacerHeight(10.dp)
    // ---------- 3. Who this mate is? ----------
    InfoItem(R.string.mate_perceive_who, R.string.mate_perceive_who_hint) {
        // A fixed 106dp bordered box, so the description input fills a constant area whatever its
        // length.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .border(1.dp, ColorPalette.instance.accent, RoundedCornerShape(12.dp))
                .paddingVertical(10.dp)
                .paddingHorizontal(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The description is capped at 100 characters, and fillMaxSize stretches the input
            // over the padded box.
            zalteNixInput(
                modifier = Modifier.fillMaxSize(),
                text = who,
                maxLength = 100,
                hint = stringResource(R.string.mate_perceive_who_desc_hint),
                onValueChange = onWhoChange,
            )
        }
    }
    // An optional slot placed after the description and before the tip. Only the per-mate tab
    // passes one, and it holds the use-global switch.
    content?.invoke()
    spacerHeight(16.dp)
    // The tip text differs per tab through designTipRes, so the same page can explain whether
    // edits apply to one mate or globally.
    Text(
        text = stringResource(designTipRes),
        modifier = Modifier.paddingHorizontal(16.dp),
        color = ColorPalette.instance.darkGrey,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
