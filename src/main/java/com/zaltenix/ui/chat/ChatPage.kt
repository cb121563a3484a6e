/*
 * Shows one mate's chat screen. A Box stacks its layers in order: the mate's picture, a top shade,
 * a Column with the top bar, message list and input bar, then the overlays and dialogs, which draw
 * above everything declared before them. Almost all state is read from ChatViewModel. Callbacks go
 * through small top-level handlers that write back to the model or start another activity. The one
 * piece of state owned by the page is the slide-to-cancel flag, which ChatInput writes and which
 * VoiceInputScreen and onInputVoiceRelease read.
 */
package com.zaltenix.ui.chat

import account.DensityHelper
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.availableScreenWidth
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.zalteNixLoading
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.ui.dialog.ChatSettingDialog
import com.zaltenix.ui.dialog.ChatUnlockMemberDialog
import com.zaltenix.ui.dialog.GuestLoginAlertDialog
import com.zaltenix.ui.dialog.MateUnlockMemberDialog
import com.zaltenix.ui.dialog.MyAlertDialog
import com.zaltenix.ui.dialog.VoiceUnlockMemberDialog
import com.zaltenix.ui.home.PartnerTopInfo
import kotlinx.coroutines.delay
import theme.AppColors
import theme.ColorPalette
import theme.CornerShapes

/**
 * Each dialog gets its show flag from the model and a dismiss callback that writes a flag back, so
 * opening or closing any overlay is just a change to a model field.
 */
@Composable
fun ChatPage(
    mateCode: String,
    model: ChatViewModel = hiltViewModel(),
    finish: () -> Unit,
) {
    // Resume goes to onPageResume, which calls initChat, refreshes the mate config and may reload
    // history. Pause goes to onPagePause, which stops the shared media player.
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
        // The first entry of pictureList fills the page, cropped. When the list is null or empty,
        // an empty string is passed as the image model.
        AsyncImage(
            model = model.mate.pictureList?.firstOrNull() ?: "",
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // This 106dp strip fades from 30% shadow colour to transparent. It is declared after the
        // picture and before the Column, so it darkens the picture's top under the top bar.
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
        // Lives in the page rather than the model because ChatInput sets it and
        // VoiceInputScreen, a sibling outside the Column, reads it; onInputVoiceRelease also gets
        // it.
        val slideCancelState = remember { mutableStateOf(false) }
        // Captured here so the pointerInput block below can clear focus without reading a
        // CompositionLocal inside a gesture coroutine.
        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Pressing anywhere outside the input drops the keyboard focus
                    detectTapGestures(onPress = clearFocusOnPress(focusManager))
                }
        ) {
            // Follow goes through onTopBarFollowClick, which may show the guest prompt instead of
            // toggling. More opens the chat setting dialog.
            PartnerTopInfo(
                model.mate,
                { onMateInfoClick(context, mateCode) },
                { onTopBarFollowClick(model) },
                { onTopBarMoreClick(model) },
                finish,
            )
            // The list uses the model's LazyListState, so ChatList's keyboard effect and any
            // scrolling the model does act on the same list. weight(1f) gives the list all the
            // height between the top bar and the input bar.
            ChatList(
                model.listState,
                Modifier
                    .weight(1f)
                    .paddingTop(12.dp),
                model.playState,
                model.playingMessage,
                model.messages,
                model::copyMessage,
                model::toggleLike,
                model::toggleDislike,
                { onMessageReportClick(model, context, it) },
                model::playMessage,
            )
            // Remembered so the input and onInputModeClick share one requester across
            // recompositions.
            val focusRequester = remember { FocusRequester() }
            // This scope belongs to the composition. onInputModeClick launches its focus request
            // here, so the request is cancelled if the page leaves composition.
            val coroutineScope = rememberCoroutineScope()
            // The slide callback stores whether the drag has passed ChatVoiceInput's threshold. On
            // release, that stored value is handed to endVoiceInput, so a finger lifted after
            // sliding far enough reports a cancel.
            ChatInput(
                focusRequester,
                model.isTextInput,
                model.mate.mateName,
                model.inputText,
                { onInputTextChange(model, it) },
                { slideCancelState.value = it },
                { onInputVoiceClick(model, context) },
                { onInputVoiceRelease(model, slideCancelState) },
                model::sendCurrentInput,
                { onInputModeClick(model, coroutineScope, focusRequester) },
            )
        }
        // Declared after the Column, so the recording overlay covers the list and input bar. It is
        // composed only while voiceActive is true. The slide flag switches its pill and tip to the
        // cancel styling.
        VoiceInputScreen(model.voiceActive, slideCancelState.value)
        // Shown while model.loading is true, with the audio-conversion message.
        zalteNixLoading(model.loading, R.string.chat_audio_convert)
        // The member-unlock dialogs all open the member page on confirm. Their dismiss handlers
        // copy the dialog's value straight into sendBlocked or limitReached.
        ChatUnlockMemberDialog(
            model.sendBlocked,
            { openMemberPage(context) },
            { onChatUnlockDismiss(model, it) },
        )
        VoiceUnlockMemberDialog(
            model.limitReached,
            { openMemberPage(context) },
            { onVoiceUnlockDismiss(model, it) },
        )
        // Unlike the two dialogs above, these dismiss handlers ignore the value passed in and set
        // their flag to false.
        MateUnlockMemberDialog(model.showMateUnlockDialog) { onMateUnlockDismiss(model, it) }
        GuestLoginAlertDialog(model.showGuestLogin) { onGuestLoginDismiss(model, it) }
        // Restart and delete here only set showRestartAlert or showDeleteAlert. The actual
        // restartChat or deleteChatHistory call happens when the matching MyAlertDialog below is
        // confirmed.
        ChatSettingDialog(
            model.showChatSetting,
            model.config,
            { onChatSettingRestart(model) },
            { openMineChatSetting(context, mateCode) },
            { model.openReport(context) },
            { model.showDeleteAlert = true },
            { model.showChatSetting = it },
        )
        // Confirmation for the delete action chosen in ChatSettingDialog. It uses MyAlertDialog's
        // default texts.
        MyAlertDialog(
            show = model.showDeleteAlert,
            onConfirm = { model.deleteChatHistory(context, mateCode) },
            onDismiss = { model.showDeleteAlert = it },
        )
        // Confirmation for restart, with its own title, message and button strings. Confirming
        // calls restartChat.
        MyAlertDialog(
            R.string.alert_confirm_restart,
            R.string.alert_confirm_restart_message,
            R.string.alert_confirm_restart_restart,
            model.showRestartAlert,
            onConfirm = { model.restartChat(context) },
            onDismiss = { model.showRestartAlert = it },
        )
    }
}

/**
 * A copy-only menu for the user's own messages. The caller owns the visible flag, and onCopy and
 * onDismiss are expected to clear it.
 */
@Composable
fun SelfPopupMenu(
    vo: ChatVO,
    visible: Boolean,
    onCopy: (ChatVO) -> Unit,
    onDismiss: () -> Unit,
) {
    // When hidden, the Popup is not composed at all, so no window exists until a long press sets
    // visible.
    if (!visible) return

    // Shown above the message, shifted up by 37dp
    Popup(alignment = Alignment.TopStart, offset = IntOffset(0, -DensityHelper.dpToPx(37.0f)), onDismissRequest = onDismiss) {
        // A 91dp column on the dark primary colour with 6dp corners. It holds one row, unlike the
        // partner menu, which holds four.
        Column(
            modifier = Modifier
                .width(91.dp)
                .background(ColorPalette.primaryDark, RoundedCornerShape(6.dp))
                .paddingHorizontal(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The only item here. SelfItem's onCopy clears the popup flag before copying, so the
            // menu closes on tap.
            PopupMenuItem(R.mipmap.ic_chat_menu_copy, R.string.chat_menu_copy) {
                onCopy(vo)
            }
        }
    }
}


/**
 * The show value is ignored, and the dialog is closed by forcing the flag to false.
 */
fun onGuestLoginDismiss(viewModel: ChatViewModel, show: Boolean) {
    viewModel.showGuestLogin = false
}

/**
 * Restart from the settings dialog only raises the confirmation alert. restartChat runs on its
 * confirm.
 */
fun onChatSettingRestart(viewModel: ChatViewModel) {
    viewModel.showRestartAlert = true
}

/**
 * Opens the settings activity for this mate, passing the same mateCode the page was built with.
 */
fun openMineChatSetting(context: Context, mateCode: String) {
    MineChatSettingActivity.start(context, mateCode)
}



/**
 * The full-screen recording overlay. isCancelTip picks between two looks: the normal gradient pill
 * with the slide-to-cancel tip, or a warning-coloured pill with the release-to-cancel tip.
 */
@Composable
fun VoiceInputScreen(visible: Boolean = true, isCancelTip: Boolean = false) {
    if (!visible) return
    val palette = ColorPalette
    val containerBrush = if (isCancelTip) {
        // A linear gradient of two equal colours paints a solid warning fill while still giving
        // containerBrush the Brush type the other branch has.
        Brush.linearGradient(listOf(palette.warning, palette.warning))
    } else {
        palette.primaryGradient
    }
    val contentColor = if (isCancelTip) palette.warning else Color.White
    val tipRes = if (isCancelTip) R.string.chat_voice_input_cancel_send else R.string.chat_voice_input_slide_cancel

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
        ) {

        // This column fills the overlay with a 40%-to-full primary gradient. Arrangement.Bottom
        // stacks the pill, tip and microphone against the bottom edge, over the input bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(palette.primary.copy(alpha = 0.4f),palette.primary)))
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 222×60dp pill in containerBrush with fully rounded ends. The recording animation
            // fills it.
            Box(
                modifier = Modifier
                    .size(width = 222.dp, height = 60.dp)
                    .background(containerBrush, RoundedCornerShape(74.dp)),
                contentAlignment = Alignment.TopStart,
            ){
                // The composition loads asynchronously and is null until ready, so the animation
                // shows nothing for the first frames.
                val rawCompositionResult by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.audio_anim))

                // Recording animation loops endlessly
                LottieAnimation(rawCompositionResult, Modifier.fillMaxSize(), iterations = Int.MAX_VALUE)
            }
            spacerHeight(10.dp)

            Text(
                text = stringResource(tipRes),
                modifier = Modifier.fillMaxWidth(),
                color = contentColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            spacerHeight(30.dp)
            // A 145dp band. The background image fills it and the 209×34dp microphone image sits
            // centred on top.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(145.dp),
                contentAlignment =  Alignment.Center,
            ){
                Image(
                    painter = painterResource(R.drawable.ic_voice_input_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                Image(
                    painter = painterResource(R.mipmap.ic_voice_input_microphone),
                    contentDescription = null,
                    modifier = Modifier.size(width = 209.dp, height = 34.dp)
                )
            }
        }
    }
}

/**
 * A divider row marking a restart, with the restart date above it. Both Spacers carry weight(1f),
 * so the badge stays centred whatever its text width.
 */
@Composable
fun MateRestartItem(
    vo: ChatVO,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Outmoded restart notices are faded out
            .graphicsLayer { alpha = if (vo.outmoded.value) 0.3f else 1.0f },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shows restartDate as given, in the light surface colour.
        Text(
            text = vo.restartDate, color = ColorPalette.instance.surfaceLight, fontSize = 12.sp
        )
        spacerHeight(6.dp)
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ColorPalette.instance.surfaceLight)
            )
            // The badge text comes from a fixed string resource, not from the message, over the
            // warning colour with medium corners.
            Text(
                text = stringResource(R.string.chat_mate_restart_success),
                modifier = Modifier
                    .background(ColorPalette.instance.warning, CornerShapes.medium)
                    .paddingHorizontal(6.dp)
                    .paddingVertical(2.dp),
                color = ColorPalette.instance.white,
                fontSize = 12.sp
            )
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(ColorPalette.instance.surfaceLight)
            )
        }
    }
}

/**
 * A full-width card for a brief. The content is shown in full at 16sp on 70% primary with 10dp
 * corners.
 */
@Composable
fun BriefItem(
    vo: ChatVO
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // There is no maxLines, so the ellipsis overflow has no line limit to cut at, and long
        // briefs wrap.
        Text(
            text = vo.content,
            modifier = Modifier.fillMaxWidth().background(
                color = ColorPalette.instance.primary.copy(alpha = 0.7f),
                shape = RoundedCornerShape(10.dp)
            ).paddingHorizontal(14.dp).paddingVertical(10.dp),
            color = ColorPalette.instance.surfaceLight,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A centred single-line pill. Its text comes from the resource id in contentRes, not from content.
 */
@Composable
fun HintItem(
    vo: ChatVO
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // maxLines = 1 with ellipsis cuts long hints to one line inside a pill that fades from 30%
        // to 40% white.
        Text(
            text = stringResource(vo.contentRes),
            modifier = Modifier
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.3f),
                            Color.White.copy(alpha = 0.4f)
                        )
                    ), shape = RoundedCornerShape(30.dp)
                )
                .paddingHorizontal(15.dp)
                .paddingVertical(2.dp),
            color = ColorPalette.instance.textHint,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Gives the loaded composition, or null while it is still loading or if it failed.
 */
val LottieCompositionResult.unwrap: LottieComposition?
    get() = value

/**
 * A reply from the mate, laid out top to bottom: the audio button, the long-press popup menu and
 * the text bubble. The whole column fades when the message is outmoded.
 */
@Composable
fun PartnerItem(
    chat: ChatVO,
    playState: Int,
    playingMessage: ChatVO?,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onReportClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit
) {
    // This is the usable width minus the list's 16dp padding on both sides, times 0.85. For 360 it
    // gives (360 − 32) × 0.85 = 278.8dp.
    val maxWidth = (availableScreenWidth().value - 16 * 2) * 0.85
    Column(
        modifier = Modifier
            .sizeIn(maxWidth = maxWidth.dp)
            .graphicsLayer { applyOutmodedAlpha(chat, this) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Taps on the audio button pass through invokeUnlessErrorTypeOne, so a reply with
        // errorType 1 never reaches onAudioClick.
        AudioView(chat, playState, playingMessage) { invokeUnlessErrorTypeOne(chat, onAudioClick) }


        // Popup menu for the message, opened by a long press on the bubble
        var popupControl by remember { mutableStateOf(false) }
        // Every action first clears popupControl and then forwards, so the menu closes whichever
        // item is picked. Copy forwards the item's own chat, and the rest forward the value the
        // menu passes.
        PartnerPopupMenu(
            chat,
            popupControl,
            { popupControl = false },
            {
                popupControl = false
                onCopyClick.invoke(chat)
            },
            {
                popupControl = false
                onReportClick.invoke(it)
            },
            {
                popupControl = false
                onLikeClick.invoke(it)
            },
            {
                popupControl = false
                onDislikeClick.invoke(it)
            }
        )

        // The bubble has square top-start corners and the accent gradient, and is at least 50dp
        // wide. pointerInput(Unit) never restarts, but the long press still writes the current
        // popupControl state.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .sizeIn(minWidth = 50.dp)
                .background(
                    ColorPalette.accentGradient,
                    RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                )
                .paddingHorizontal(12.dp)
                .paddingVertical(10.dp)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onLongPress = {
                            popupControl = true
                        }
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // While answering, a looping 20dp loading animation replaces the text. AudioView also
            // draws nothing in this state.
            if (chat.isAnswering) {
                val loadingComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.chat_loading))
                LottieAnimation(
                    composition = loadingComposition,
                    modifier = Modifier.size(20.dp),
                    iterations = Int.MAX_VALUE,
                )
            } else {
                // errorType 1 shows the fixed no-answer string instead of content. Either text
                // then goes through annotatedString, which italicises parenthesised parts.
                val text = if (chat.errorType == 1) stringResource(R.string.chat_no_answer) else chat.content
                Text(
                    text = annotatedString(text),
                    color = ColorPalette.accent,
                    fontSize = 16.sp,
                    lineHeight = 1.6.em
                )
            }

        }
    }
}

/**
 * The message list. A bottom gradient sits behind the LazyColumn, the top of the list can fade
 * out, and the list jumps to the newest message when the keyboard opens.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChatList(
	state: LazyListState,
	modifier: Modifier,
	playState: Int,
	playingMessage: ChatVO?,
	messages: List<ChatVO>,
	onCopyClick: (ChatVO) -> Unit,
	onLikeClick: (ChatVO) -> Unit,
	onDislikeClick: (ChatVO) -> Unit,
	onReportClick: (ChatVO) -> Unit,
	onAudioClick: (ChatVO) -> Unit
) {
	// Read once per composition and shared by the effect below and the top-fade draw, so both
	// react to the same keyboard state.
	val imeVisible = WindowInsets.isImeVisible
	// When the keyboard opens, wait briefly and scroll to the last message
	LaunchedEffect(WindowInsets.isImeVisible) {
		// The effect restarts on every keyboard change but only scrolls on opening. Messages
		// arriving while the keyboard stays open don't retrigger it.
		if (imeVisible) {
			delay(150)
			try {
				// An empty list gives lastIndex −1. Any exception from the scroll is caught and
				// printed rather than leaving the effect.
				state.animateScrollToItem(messages.lastIndex)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	Box(
		modifier = modifier,
		contentAlignment = Alignment.TopStart
	) {
		// A 160dp band at the bottom, fading from transparent to 95% dark primary behind the
		// newest messages.
		Box(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth()
				.height(160.dp)
				.background(
					brush = Brush.verticalGradient(
						colors = listOf(
							Color.Transparent,
							ColorPalette.instance.primaryDark.copy(alpha = 0.95f)
						),
						startY = 0f
					)
				)
		)

		// Keyed on every input, so the content lambda is rebuilt only when a callback, the
		// messages, the playing message or the play state changes.
		val lambdas: LazyListScope.() -> Unit = remember(onLikeClick, onDislikeClick, onReportClick, onAudioClick,
			onCopyClick, messages, playingMessage, playState) {
			{
				chatListItems(messages, playState, playingMessage, onLikeClick, onDislikeClick, onCopyClick,
					onReportClick, onAudioClick, this)
			}
		}

		// Alpha 0.99 puts the list in its own offscreen layer, so the DstIn blend in
		// drawTopFadeOverlay masks only the list's pixels, not the page behind it.
		// Arrangement.Bottom keeps a short list pinned above the input.
		LazyColumn(
			modifier = Modifier
				.fillMaxSize()
				.graphicsLayer { alpha = 0.99f }
				.drawWithContent { drawTopFadeOverlay(imeVisible, state, this) },
			state = state,
			contentPadding = PaddingValues(horizontal = 16.dp),
			reverseLayout = false,
			verticalArrangement = Arrangement.Bottom,
			content = lambdas
		)
	}
}

/**
 * Closes the given state first and then forwards the chosen item.
 */
private fun onChatItemSelect(onItemClick: (ChatVO) -> Unit, state: MutableState<Boolean>, it: ChatVO) {
	updateBooleanState(state, false)
	onItemClick(it)
}
