/*
 * Shows the account deletion screen in its own activity. start() launches it, and onCreate builds
 * Compose content that shows CancelAccountPage inside AppScaffold, with the page's back action
 * finishing the activity. The page lists each title and message pair from
 * SettingViewModel.cancelTips and places the delete button over the bottom edge. A remembered flag
 * ties the button to the alert: the button sets it and the alert's dismiss clears it.
 */
package com.zaltenix.ui.me.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.titleBar
import com.zaltenix.ui.dialog.MyAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold
import theme.ColorPalette
import theme.TextStyles

@AndroidEntryPoint
class CancelAccountActivity : Hilt_CancelAccountActivity() {

    companion object {
        /**
         * The intent carries no extras, so the page reads nothing from how it was launched.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CancelAccountActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // The title bar's back action finishes this activity.
                CancelAccountPage(onBack = { finish() })
            }
        }
    }
}

/**
 * What deleting the account takes away, then the delete button. The delete alert asks once more;
 * its confirm deletes the account on the server and logs out here.
 */
@Composable
fun CancelAccountPage(model: SettingViewModel = hiltViewModel(), onBack: () -> Unit) {
    // Kept across recompositions but not across configuration changes. True shows the delete
    // alert, and only onDismiss sets it back to false.
    val deleteDialog = remember { mutableStateOf(false) }
    // A Box lets the delete button align to the bottom edge on top of the column, so it does not
    // move with the list.
    Box(modifier = Modifier.statusBarsPadding().fillMaxSize()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            titleBar(stringResource(id = R.string.setting_delete_account), onBack = onBack)
            Column(modifier = Modifier.fillMaxWidth().paddingHorizontal(20.dp).background(ColorPalette.cardBackground, RoundedCornerShape(10.dp)).paddingVertical(6.dp)) {
                // Each entry is split into two string resource ids: one for the heading and one
                // for the text under it.
                SettingViewModel.cancelTips.forEach { (title, message) ->
                    Column(modifier = Modifier.fillMaxWidth().paddingHorizontal(16.dp).paddingVertical(8.dp)) {
                        Text(text = stringResource(id = title), color = ColorPalette.white, style = MaterialTheme.typography.titleMedium)
                        Text(text = stringResource(id = message), style = TextStyles.titleStyle)
                    }
                }
            }
        }
        // The button only opens the alert; deletion waits for the alert's confirm.
        colorGradientBorder50Button(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().paddingBottom(16.dp).paddingHorizontal(20.dp),
            text = stringResource(id = R.string.setting_delete_account)
        ) {
            deleteDialog.value = true
        }
        // Confirm calls deleteAccount on the view model, while the flag is cleared only in
        // onDismiss.
        MyAlertDialog(show = deleteDialog.value, onConfirm = { model.deleteAccount() }, onDismiss = { deleteDialog.value = false })
    }
}
