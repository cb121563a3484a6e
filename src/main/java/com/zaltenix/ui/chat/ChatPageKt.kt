package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.zalteNixLoading
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.ui.dialog.chatSettingDialog
import com.zaltenix.ui.dialog.chatUnlockMemberDialog
import com.zaltenix.ui.dialog.guestLoginAlertDialog
import com.zaltenix.ui.dialog.mateUnlockMemberDialog
import com.zaltenix.ui.dialog.myAlertDialogContent
import com.zaltenix.ui.dialog.voiceUnlockMemberDialog
import com.zaltenix.ui.home.PartnerTopInfo
import theme.AppColors
import theme.ColorPalette

@Composable
fun ChatPage(
    mateCode: String,
    model: ChatViewModel = hiltViewModel(),
    finish: () -> Unit,
) {
    // onPageResume runs on every resume, not only on first composition, so whatever it loads is
    // repeated each time the page returns to the foreground.
    lifecycleEffect(
        onResume = { onPageResume(model, mateCode) },
        onPause = { onPagePause() },
    )
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.instance.background)
    ) {
        // The mate's first picture fills the page as a cropped backdrop; a null or empty
        // pictureList still passes a non-null model.
        AsyncImage(
            model = model.mate.pictureList?.firstOrNull() ?: "",
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Declared after the backdrop so it is drawn over it: a 106dp fade from the shadow colour
        // at 30% alpha to transparent behind the top info.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(AppColors.shadowColor().copy(alpha = 0.3f), Color.Transparent)
                    )
                )
        )
        // Lives in the page rather than the model because ChatInputArea sets it and
        // RecordingOverlay, a sibling outside the Column, reads it; onInputVoiceRelease also gets
        // it.
        val recordingState = remember { mutableStateOf(false) }
        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Pressing anywhere outside the input drops the keyboard focus
                    detectTapGestures(onPress = { focusManager.clearFocus() })
                }
        ) {
            PartnerTopInfo(
                model.mate,
                { onMateInfoClick(context, mateCode) },
                { onTopBarSettingClick(model) },
                { onTopBarMoreClick(model) },
                finish,
            )
            // weight(1f) gives the list all height left between the top info and the input area.
            ChatMessageList(
                model.listState,
                Modifier
                    .weight(1f)
                    .paddingTop(12.dp),
                model.currentIndex,
                model.currentChat,
                model.chatList,
                model::copyText,
                model::likeClick,
                model::dislikeClick,
                { onChatItemClick(model, context, it) },
                model::audioClick,
            )
            // Remembered so the input and onInputFocusClick share one requester across
            // recompositions.
            val focusRequester = remember { FocusRequester() }
            val coroutineScope = rememberCoroutineScope()
            ChatInputArea(
                focusRequester,
                model.inputEnabled,
                model.mate.mateName,
                model.inputText,
                { onInputTextChange(model, it) },
                { recordingState.value = it },
                { onInputVoiceClick(model, context) },
                { onInputVoiceRelease(model, recordingState) },
                model::textChatSubmit,
                { onInputFocusClick(model, coroutineScope, focusRequester) },
            )
        }
        // Box draws later children on top, so the overlay, loading indicator and dialogs come
        // after the Column to cover the chat.
        RecordingOverlay(model.voiceRecordState, recordingState.value)
        zalteNixLoading(model.audioConverting, R.string.chat_audio_convert)
        chatUnlockMemberDialog(
            model.showChatUnlockDialog,
            { onChatUnlockConfirm(context) },
            { onChatUnlockDismiss(model, it) },
        )
        voiceUnlockMemberDialog(
            model.showVoiceUnlockDialog,
            { onVoiceUnlockConfirm(context) },
            { onVoiceUnlockDismiss(model, it) },
        )
        mateUnlockMemberDialog(model.showMateUnlockDialog) { onMateUnlockDismiss(model, it) }
        guestLoginAlertDialog(model.showGuestLoginDialog) { onGuestLoginDismiss(model, it) }
        chatSettingDialog(
            model.showChatSetting,
            model.mateConfig,
            { closeChatSetting(model) },
            { openMateProfile(context, mateCode) },
            { onChatSettingConfirm(model, context) },
            { onChatSettingReset(model) },
            { onChatSettingDismiss(model, it) },
        )
        myAlertDialogContent(
            show = model.showAlertDialog,
            onConfirm = { onAlertConfirm(model, context) },
            onDismiss = { onAlertDismiss(model, it) },
        )
        // Same dialog with restart-specific texts, driven by its own flag and handlers.
        myAlertDialogContent(
            R.string.alert_confirm_restart,
            R.string.alert_confirm_restart_message,
            R.string.alert_confirm_restart_restart,
            model.showRestartDialog,
            onConfirm = { onRestartConfirm(model, context) },
            onDismiss = { onRestartDismiss(model, it) },
        )
    }
}
