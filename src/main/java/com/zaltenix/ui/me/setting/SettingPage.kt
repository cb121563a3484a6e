/*
 * Draws the settings screen in Compose, with an autoplay switch backed by SettingViewModel, a card
 * of links (app review, feedback mail, user agreement, privacy policy), a version row and a logout
 * button pinned to the bottom. The screen keeps no settings of its own: the switch reads and
 * writes the view model, and the version row and update dialog go through MainViewModel. A local
 * logoutDialog flag sits between the logout button and the confirmation dialog whose confirm calls
 * model.logout. The private helpers at the end turn each link tap into an Intent or a web view
 * launch through the current Context.
 */
package com.zaltenix.ui.me.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.titleBar
import com.zaltenix.compose.spacerHeight
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.dialog.VersionUpdateDialog
import com.zaltenix.ui.me.PersonalItemView
import com.zaltenix.ui.webview.ZalteNixWebViewActivity
import com.zaltenix.viewmodel.MainViewModel
import theme.ColorPalette
import theme.TextStyles
import account.AudioUrlHelper
import account.GoogleReviewUtils

/**
 * Top-level val, so Build.MODEL is read once when this file's class is first loaded, not on each
 * send.
 */
val feedbackSubject: String = "ZalteNix 1.4.3 - FeedBack Mail From " + Build.MODEL

/**
 * The first line is placeholder text for the user to replace, followed by device, OS release and
 * app version lines.
 */
val feedbackBody: String = ("<Start To Write Mail>\n\nDevice: " + Build.MODEL + "\nSystem: " + Build.VERSION.RELEASE + "\nApp Version: 1.4.3")

@Composable
fun SettingSwitch(title: Int, checked: Boolean, subtitle: Int? = null, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is the tap target and sends the inverse of checked; for example, with checked
    // false a tap anywhere on the row calls onCheckedChange(true).
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.pureClick { onCheckedChange.invoke(!checked) }.height(50.dp).fillMaxWidth().paddingHorizontal(16.dp)) {
        Text(text = stringResource(id = title), color = ColorPalette.white, style = MaterialTheme.typography.titleMedium, fontSize = 16.sp)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            if (subtitle != null) {
                Text(text = stringResource(id = subtitle), style = TextStyles.subtitleStyle)
            }
            // scale only shrinks how the switch is drawn; its layout size and touch area stay at
            // full size.
            Switch(checked = checked, onCheckedChange = { onCheckedChange.invoke(it) }, modifier = Modifier.scale(0.6f), colors = SwitchDefaults.colors(checkedThumbColor = ColorPalette.onPrimary, checkedTrackColor = ColorPalette.highlight))
        }
    }
}

@Composable
fun SettingPage(model: SettingViewModel = hiltViewModel(), mainModel: MainViewModel = hiltViewModel<MainViewModel>(), finish: () -> Unit) {
    val context = LocalContext.current
    // Set true by the logout button; only onDismiss sets it back to false.
    val logoutDialog = remember { mutableStateOf(false) }
    Box(modifier = Modifier.statusBarsPadding().fillMaxSize()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            titleBar(stringResource(id = R.string.setting_setting), onBack = finish)
            Column(modifier = Modifier.fillMaxWidth().paddingHorizontal(20.dp).background(ColorPalette.cardBackground, RoundedCornerShape(10.dp)).paddingVertical(4.dp)) {
                // The switch shows the view model's autoplay state and only changes when setAutoPlay
                // updates it.
                SettingSwitch(R.string.setting_mate_autoplay, model.autoPlayState.value) { model.setAutoPlay(it) }
            }
            spacerHeight(10.dp)
            Column(modifier = Modifier.fillMaxWidth().paddingHorizontal(20.dp).background(ColorPalette.cardBackground, RoundedCornerShape(10.dp)).paddingVertical(6.dp)) {
                PersonalItemView(title = R.string.setting_give_a_like, click = {
                    rateApp(context)
                })
                PersonalItemView(title = R.string.setting_problem_feedback, click = {
                    sendFeedbackMail(context)

                })
                PersonalItemView(title = R.string.setting_use_regulations, click = {
                    openUserAgreement(context)
                })
                PersonalItemView(title = R.string.setting_privacy_policy, click = {
                    openPrivacyPolicy(context)
                })
            }
            spacerHeight(10.dp)
            Column(modifier = Modifier.fillMaxWidth().paddingHorizontal(20.dp).background(ColorPalette.cardBackground, RoundedCornerShape(10.dp)).paddingVertical(4.dp)) {
                // The version label is a fixed string here, not read from the package at runtime.
                PersonalItemView(title = R.string.setting_version, value = "1.4.3(28)", click = {
                    mainModel.checkAppVersion(true)
                })
            }
        }


        // A Box child aligned to BottomCenter, so it overlays the bottom of the screen instead of
        // following the Column.
        colorGradientBorder50Button(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .paddingBottom(16.dp)
                    .paddingHorizontal(20.dp),
            text = stringResource(id = R.string.setting_logout)
        ) {
            // Only opens the confirmation; logout itself waits for onConfirm below.
            logoutDialog.value = true
        }

        // Whether the dialog shows comes from mainModel.newVersionAvailable, and dismissing it
        // clears that flag so it stays hidden until the model sets it again.
        VersionUpdateDialog(mainModel.latestVersion, mainModel.newVersionAvailable, onUpdateNow = { mainModel.updateNow(context) }, onDismiss = {
            mainModel.newVersionAvailable = false

        })
        // onCancel does nothing here, and only onDismiss resets logoutDialog.
        MyAlertDialog(
            titleRes = R.string.setting_cancel_tip_alert_title,
            messageRes = R.string.setting_alert_logout_message,
            confirmRes = R.string.setting_logout,
            show = logoutDialog.value,
            onConfirm = {
                model.logout()
            },
            onCancel = {
            },
            onDismiss = {
                logoutDialog.value = false
            }
        )


    }
}

/**
 * 去好评
 */
private fun rateApp(context: Context) {
    // Delegates fully to GoogleReviewUtils with the screen's Context.
    GoogleReviewUtils.requestReview(context)
}

/**
 * 发送邮件
 */
private fun sendFeedbackMail(context: Context) {
    try {
        val intent = Intent()
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
        intent.action = Intent.ACTION_SENDTO
        intent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject)
        intent.putExtra(Intent.EXTRA_TEXT, feedbackBody)
        intent.data = Uri.parse("mailto:feedback@mail.example")
        // If the Context is not an Activity, the safe cast gives null and no mail screen is
        // opened, with no error raised.
        val activity: Activity? = context as? Activity
        activity?.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun openUserAgreement(context: Context) {
    // Opens the agreement in the app's own web view activity, not in an external browser.
    ZalteNixWebViewActivity.start(context, AudioUrlHelper.userAgreementUrl)
}

private fun openPrivacyPolicy(context: Context) {
    // Same path as openUserAgreement, with the privacy policy URL from AudioUrlHelper.
    ZalteNixWebViewActivity.start(context, AudioUrlHelper.privacyPolicyUrl)
}
