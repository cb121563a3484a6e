/*
 * Builds the screen for editing a user's nickname, sex and brief intro, backed by a
 * PersonalDetailsModel. EditInfoPage copies the UserJson values into the model, and from then on
 * every input reads from the model and writes edits straight back to it. Save passes the page's
 * context to model.saveProfile. The title bar back and Cancel only raise a leave-confirmation
 * flag, and the dialog's cancel action finishes the hosting Activity. InfoItem wraps each field in
 * a titled card, and SexView draws one selectable pill.
 */
package com.zaltenix.ui.me

import android.app.Activity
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.zalteNixInput
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.UserJson
import com.zaltenix.ui.dialog.MyAlertDialog
import theme.AppScaffold
import theme.ColorPalette

/**
 * userJson is read only to seed the model, so what is shown comes from the model's fields. Edits
 * redraw only if those fields are Compose state.
 */
@Composable
fun EditInfoPage(userJson: UserJson, model: PersonalDetailsModel = hiltViewModel(), onBack: () -> Unit = {  }) {
    // Copies the user's current values into the model, which the inputs and sex options below
    // read, once: a recreated activity keeps what was typed.
    rememberSaveable(userJson) {
        model.nickname = userJson.nickName
        model.signature = userJson.intro
        model.gender = userJson.gender
        // Because the block is keyed on userJson, passing a UserJson that is not equal to the last
        // one runs it again and overwrites unsaved edits in the model.
        true
    }
    AppScaffold {
        // Both the title bar back and Cancel set this flag. It uses plain remember, so after the
        // activity is recreated it starts false again and an open dialog is not restored.
        val detainment = remember { mutableStateOf(false) }
        // Dialog cancel casts this to Activity. The page must therefore be composed with an
        // Activity as its local context, or that cast throws ClassCastException.
        val context = LocalContext.current
        // A Box is used so that the dialog, composed after the column, is drawn over it.
        Box(modifier = Modifier.statusBarsPadding().fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                titleBar(
                    title = stringResource(id = R.string.mine_my_setup),
                    onBack = { detainment.value = true })

                InfoItem(R.string.mine_name) {
                    Row(modifier = Modifier.fillMaxWidth().height(48.dp).border(
                        1.dp,
                        ColorPalette.accent,
                        RoundedCornerShape(12.dp)
                    ).paddingHorizontal(16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) lets the input take all of the 48dp row left after the 16dp
                        // side padding. Each change replaces model.nickname outright.
                        zalteNixInput(modifier = Modifier.weight(1f), model.nickname, 9, stringResource(R.string.setting_personal_nickname_hint)) {
                            model.nickname = it
                        }
                    }
                }

                spacerHeight(10.dp)

                InfoItem(R.string.mine_sex, R.string.setting_sex_message) {
                    // SpaceBetween spreads the three 90dp pills across the card. For example, a
                    // 360dp screen loses 32dp outside and 32dp inside the card, leaving 296dp; 296
                    // minus 270 leaves 26dp, which becomes two 13dp gaps.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // The gender field holds the sex code: 1 male, 2 female, 0 other. Only
                        // the option equal to it is highlighted; any other value highlights none.
                        SexView(model.gender == 1, R.string.general_male, { model.gender = 1 })
                        SexView(model.gender == 2, R.string.general_female, { model.gender = 2 })
                        SexView(model.gender == 0, R.string.general_other, { model.gender = 0 })
                    }
                }

                spacerHeight(10.dp)

                InfoItem(R.string.mine_brief, R.string.setting_brief_message) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .height(106.dp)
                        .border(
                            1.dp,
                            ColorPalette.accent,
                            RoundedCornerShape(12.dp)
                        )
                        .paddingVertical(10.dp)
                        .paddingHorizontal(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // The input fills the fixed 106dp box, less 10dp of vertical padding on
                        // each side. Each change replaces model.signature.
                        zalteNixInput(modifier = Modifier.fillMaxSize(), model.signature, 100, stringResource(R.string.setting_personal_brief_hint)) {
                            model.signature = it
                        }
                    }
                }
                spacerHeight(16.dp)
                Text(
                    text = stringResource(id = R.string.setting_personal_setting_tip),
                    modifier = Modifier.paddingHorizontal(16.dp),
                    fontSize = 12.sp,
                    color = ColorPalette.darkGrey
                )

                // This weighted spacer takes all leftover height, which pushes the button row to
                // the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))

                Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The weights split the width left after 16dp padding on each side and the
                    // 10dp spacer. For example, a 360dp row leaves 318dp, giving Cancel 127.2dp
                    // and Save 190.8dp.
                    colorGradientBorderButton(modifier = Modifier.weight(0.4f), text = stringResource(R.string.general_cancel), onClick = { detainment.value = true })
                    spacerWidth(10.dp)
                    // Saving does not close the page or hide anything here. Whatever happens next
                    // is up to saveProfile.
                    colorGradientBorderButton(modifier = Modifier.weight(0.6f), text = stringResource(R.string.general_interest_save), onClick = { model.saveProfile(context) })
                }
            }

            // Asks before leaving the page; dismissing it closes the activity
            MyAlertDialog(titleRes = R.string.setting_personal_detainment_title,
                messageRes = R.string.setting_personal_detainment_message,
                confirmRes = R.string.setting_personal_detainment_continue,
                show = detainment.value,
                onConfirm = {  },
                onCancel = { (context as Activity).finish() }) {
                // Clearing the flag hides the dialog, since show reads it.
                detainment.value = false
            }
        }
    }
}

/**
 * title and subtitle are string resource ids. The subtitle line is drawn only when it is not null.
 * content is placed below the header and gets the card's full inner width.
 */
@Composable
fun InfoItem(title: Int, subtitle: Int? = null, content: @Composable () -> Unit) {
    // Padding comes before background, so the card sits 16dp in from the screen edges. The padding
    // after background gives 16dp of space inside the card.
    Column(modifier = Modifier
        .fillMaxWidth()
        .paddingHorizontal(16.dp)
        .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
        .padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        Column(modifier = Modifier
            .fillMaxWidth()
            .paddingBottom(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(title), color = ColorPalette.white, style = MaterialTheme.typography.titleMedium)
            subtitle?.let {
                Text(text = stringResource(it), color = ColorPalette.grey, fontSize = 14.sp)
            }
        }
        content()
    }
}

/**
 * text is a string resource id. selected chooses between a gradient fill and an accent outline,
 * both with the same 46dp corner radius on a 90x27dp pill.
 */
@Composable
fun SexView(selected: Boolean = false, text: Int, onClick: () -> Unit) {
    val modifier = if (selected) {
        Modifier.background(ColorPalette.primaryGradient, RoundedCornerShape(46.dp))
    } else Modifier.border(1.dp, ColorPalette.accent, RoundedCornerShape(46.dp))
    // Size is applied first, so the click area and the chosen fill or outline all cover the same
    // 90x27dp box.
    Box(modifier = Modifier.size(90.dp, 27.dp).pureClick {
        onClick()
    }.then(modifier), contentAlignment = Alignment.Center) {
        // The selected pill uses white text in the titleMedium style. Unselected pills use grey
        // text in bodyLarge, and both keep a 14sp font size.
        Text(text = stringResource(text), color = if (selected) ColorPalette.white else ColorPalette.grey, fontSize = 14.sp,
            style = if (selected) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge)
    }
}
