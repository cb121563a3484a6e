/*
 * Holds the building blocks behind ChatPage. These are the handlers that turn UI events into
 * ChatViewModel calls or activity starts, the lazy-list item builders, the message bubbles with
 * long-press menus, the input bar and the top-fade drawing. List rows come from chatListItems:
 * contentTypeLambda gives each index its contentType, and itemContentLambda maps types 1 to 5 to
 * the hint, brief, partner, self and restart composables. For voice, ChatVoiceInput calls onPress
 * on touch-down and onRelease on lift or drag stop, and keeps reporting whether the vertical drag
 * has passed 155dp. ChatPage stores that flag for endVoiceInput. State is shared through the
 * model's fields and the companion flag historyDeleted, which is read on resume.
 */
package com.zaltenix.ui.chat

import account.DensityHelper
import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.ChatVO
import com.zaltenix.ui.chat.viewmodel.ChatViewModel
import com.zaltenix.ui.me.member.MemberActivity
import com.zaltenix.utils.manager.MediaPlayerManager
import dev.utils.app.ScreenUtils
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.AppColors
import theme.ColorPalette

// Fades the top of the list out once it has been scrolled past the first item.
fun drawTopFadeOverlay(imeVisible: Boolean, state: LazyListState, scope: ContentDrawScope) {
    // The content is drawn first so the rectangle after it can blend over it. With the keyboard up
    // or the first item visible, a fully transparent SrcOver rectangle leaves the list unchanged.
    scope.drawContent()
    scope.drawRect(
        brush = if (imeVisible || state.firstVisibleItemIndex == 0) {
            Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
        } else {
            // With DstIn, the list keeps its pixels scaled by the brush alpha. The top 20% of the
            // height disappears, the 40% mark is partly visible, and everything from halfway down
            // is fully visible.
            Brush.verticalGradient(
                0.1f to Color.Transparent,
                0.2f to Color.Transparent,
                0.4f to Color(0x66000000),
                0.5f to Color.Black,
            )
        },
        blendMode = if (imeVisible || state.firstVisibleItemIndex == 0) {
            BlendMode.SrcOver
        } else {
            BlendMode.DstIn
        },
    )
}

/**
 * Adds one lazy item per message. Each row is built by itemContentLambda, and its content type is
 * the message's contentType, so rows of different kinds aren't reused for each other.
 */
fun chatListItems(
    messages: List<ChatVO>,
    playState: Int,
    playingMessage: ChatVO?,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onReportClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit,
    scope: LazyListScope,
) {
    // A null key makes items positional, so inserting a message shifts the identity of every row
    // after it.
    scope.items(
        messages.size,
        null,
        contentTypeLambda(messages),
        itemContentLambda(
            messages,
            playState,
            playingMessage,
            onLikeClick,
            onDislikeClick,
            onCopyClick,
            onReportClick,
            onAudioClick,
        ),
    )
}

// Messages with error type 1 are not passed on.
fun invokeUnlessErrorTypeOne(message: ChatVO, onClick: (ChatVO) -> Unit) {
    // A null errorType, or any value other than 1, calls onClick. For example, 2 invokes it and 1
    // returns without calling.
    val errorType = message.errorType
    if (errorType == null || errorType != 1) {
        onClick(message)
    }
}

/**
 * Reads the state's current value at call time, so callers see the latest write even from outside
 * composition.
 */
fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * toggleFollow runs only when promptIfGuest returns false; a true result returns without
 * toggling.
 */
fun onTopBarFollowClick(model: ChatViewModel) {
    if (model.promptIfGuest()) {
        return
    }
    model.toggleFollow()
}
/**
 * The partner reply menu with copy, like, dislike and report rows, drawn only while visible.
 */
@Composable
fun PartnerPopupMenu(
    vo: ChatVO,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onCopy: (ChatVO) -> Unit,
    onReport: (ChatVO) -> Unit,
    onLike: (ChatVO) -> Unit,
    onDislike: (ChatVO) -> Unit
) {
    if (!visible) return
    // The offset is negative in y, so the popup rises 42dp (converted to px by DensityHelper)
    // above its anchor, aligned to the end edge.
    val popupOffset = IntOffset(0, -DensityHelper.dpToPx(42f))
    androidx.compose.ui.window.Popup(
        alignment = androidx.compose.ui.Alignment.TopEnd,
        offset = popupOffset,
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier
                .width(110.dp)
                .background(
                    color = ColorPalette.instance.primaryDark,
                    shape = RoundedCornerShape(6.dp)
                )
                .paddingHorizontal(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 复制
            PopupMenuItem(R.mipmap.ic_chat_menu_copy, R.string.chat_menu_copy) {
                onCopy(vo)
            }
            // Dividers sit between rows only, so four items get three lines.
            MenuDivider()

            // 点赞 / 点踩: each icon shows whether the reply is already liked or disliked
            PopupMenuItem(if (vo.isLike == 1) R.mipmap.ic_chat_menu_like_true else R.mipmap.ic_chat_menu_like_false, R.string.chat_menu_like) {
                onLike(vo)
            }
            MenuDivider()
            PopupMenuItem(if (vo.isDislike == 1) R.mipmap.ic_chat_menu_dislike_true else R.mipmap.ic_chat_menu_dislike_false, R.string.chat_menu_dislike) {
                onDislike(vo)
            }
            MenuDivider()

            // 举报
            PopupMenuItem(R.mipmap.ic_chat_menu_report, R.string.report_mate_report) {
                onReport(vo)
            }
        }
    }
}

// A 0.5dp line at 20% white separates each row of the menu from the next.
@Composable
private fun MenuDivider() {
    Spacer(Modifier.height(0.5.dp).fillMaxWidth().background(color = Color.White.copy(alpha = 0.2f)))
}

/**
 * One 35dp menu row with an 18dp icon, a 6dp gap and 14sp white text. A click on the whole row
 * runs onClick.
 */
@Composable
fun PopupMenuItem(
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(35.dp)
            .paddingHorizontal(3.dp)
            .pureClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        spacerWidth(6.dp)
        Text(
            text = stringResource(textRes),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}


/**
 * The top bar's more button only asks the model to open the chat setting dialog.
 */
fun onTopBarMoreClick(model: ChatViewModel) {
    model.openChatSetting()
}
/**
 * The message vo is not passed on. This opens the same model-level report as the setting dialog's
 * report entry.
 */
fun onMessageReportClick(model: ChatViewModel, ctx: Context, vo: ChatVO) {
    model.openReport(ctx)
}

/**
 * Every accepted keystroke replaces inputText. The 1000-character limit is already applied in
 * ChatTextInput.
 */
fun onInputTextChange(model: ChatViewModel, text: String) {
    model.inputText = text
}

fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Runs on touch-down of the press-to-talk bar, through ChatVoiceInput's onPress.
 */
fun onInputVoiceClick(model: ChatViewModel, ctx: Context) {
    model.startVoiceInput(ctx)
}

/**
 * The slide-cancel flag is read at release, so the last value ChatVoiceInput reported decides
 * whether endVoiceInput gets true.
 */
fun onInputVoiceRelease(model: ChatViewModel, state: MutableState<Boolean>) {
    model.endVoiceInput(readBooleanState(state))
}

fun onPageResume(model: ChatViewModel, mateCode: String) {
    // The chat and the mate's config load on every resume, history deleted or not.
    model.initChat(mateCode)
    model.refreshMateConfig(mateCode)
    // loadHistory runs only while the history-deleted flag is set, and the flag is cleared right
    // after, so later resumes skip the reload until a delete sets it true again.
    if (ChatViewModel.historyDeleted) {
        model.loadHistory()
        ChatViewModel.historyDeleted = false
    }
}

/**
 * Stops whatever the shared MediaPlayerManager instance is playing, whichever message it was.
 */
fun onPagePause() {
    MediaPlayerManager.requireInstance().stop()
}

/**
 * Outmoded messages draw at 30% alpha, the same fade SelfItem and MateRestartItem apply. Because
 * it runs in a graphics layer block, the state read only redraws the layer.
 */
fun applyOutmodedAlpha(vo: ChatVO, state: GraphicsLayerScope) {
    state.alpha = if (vo.outmoded.value) 0.3f else 1.0f
}

/**
 * The user's own message. It is aligned to the end, capped at 80% of the screen width, and has a
 * copy-only long-press menu.
 */
@Composable
fun SelfItem(chatVO: ChatVO, onCopyClick: (ChatVO) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { alpha = if (chatVO.outmoded.value) 0.3f else 1f },
        contentAlignment = Alignment.CenterEnd
    ) {
        // The bubble takes at most 80% of the screen width.
        Box(
            modifier = Modifier.sizeIn(maxWidth = DensityHelper.pxToDp((ScreenUtils.getScreenWidth() * 0.8f).toInt()).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Each message holds its own popup flag, so only the long-pressed bubble opens a menu.
            var popupControl by remember { mutableStateOf(false) }
            SelfPopupMenu(
                chatVO,
                popupControl,
                { popupControl = false; onCopyClick(chatVO) },
                { popupControl = false }
            )
            // The bubble has a square top-end corner, the divider colour as its fill, and a
            // minimum width of 50dp.
            Box(
                Modifier.wrapContentWidth().sizeIn(minWidth = 50.dp)
                    .background(
                        AppColors.divider,
                        RoundedCornerShape(topStart = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                    )
                    .paddingHorizontal(12.dp).paddingVertical(10.dp)
                    // A long press opens the popup menu.
                    .pointerInput(Unit) { detectTapGestures(onLongPress = { popupControl = true }) },
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = chatVO.content, color = AppColors.textHint, fontSize = 16.sp, lineHeight = 1.6.em)
            }
        }
    }
}

/**
 * The mode flips right away. Focus is requested in a coroutine on the page scope, and only when
 * the new mode is text. Switching to voice leaves focus as it is.
 */
fun onInputModeClick(model: ChatViewModel, scope: CoroutineScope, requester: FocusRequester) {
    model.isTextInput = !model.isTextInput
    scope.launch {
        if (model.isTextInput) {
            requester.requestFocus()
        }
    }
}

/**
 * Starts the mate's detail activity with the page's mateCode.
 */
fun onMateInfoClick(context: Context, mateCode: String) {
    AgentDetailsActivity.start(context, mateCode)
}

fun openMemberPage(context: Context) {
    MemberActivity.start(context)
}

/**
 * The dialog's value is written straight back, so dismissing sets sendBlocked to whatever the
 * dialog reports.
 */
fun onChatUnlockDismiss(model: ChatViewModel, show: Boolean) {
    model.sendBlocked = show
}

/**
 * Same pattern as onChatUnlockDismiss, for the voice limit flag.
 */
fun onVoiceUnlockDismiss(model: ChatViewModel, show: Boolean) {
    model.limitReached = show
}

// The toggled value is ignored; the dialog is always closed.
fun onMateUnlockDismiss(model: ChatViewModel, show: Boolean) {
    model.showMateUnlockDialog = false
}

/**
 * Single-line style chat input with a hint that is shown while the text is empty.
 * Input longer than 1000 characters is ignored.
 */
@Composable
fun ChatTextInput(
    modifier: Modifier,
    text: String,
    focusRequester: FocusRequester,
    name: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    // The caller's modifier comes last through then(), so a weight from the Row applies after the
    // background and padding.
    Box(
        Modifier
            .fillMaxWidth()
            .sizeIn(minHeight = 44.dp)
            .background(
                ColorPalette.highlight.copy(alpha = 0.4f),
                RoundedCornerShape(12.dp)
            )
            .paddingHorizontal(15.dp)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Over-long changes are dropped whole, not trimmed. Pasting 5 characters into 999 gives
        // 1004, so the text stays at the previous 999.
        BasicTextField(
            value = text,
            onValueChange = {
                if (it.length <= 1000) onTextChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .paddingVertical(8.dp)
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = ColorPalette.warning,
                fontSize = 15.sp,
                lineHeight = 20.sp
            ),
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                if (text.isEmpty()) {
                    // The hint names the mate and is drawn only while text is empty.
                    // innerTextField is still drawn after it, so the cursor shows over the hint.
                    Text(
                        stringResource(R.string.chat_input_hint, name),
                        color = ColorPalette.highlight,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )
                }
                innerTextField()
            })
    }
}

/**
 * Builds an annotated string in which every parenthesised segment (full-width
 * parentheses are normalised first) is rendered in italics.
 */
@Composable
fun annotatedString(text: String): AnnotatedString {
    // Empty input returns an empty annotated string without running the regex.
    if (text.isEmpty()) {
        return AnnotatedString.Builder().toAnnotatedString()
    }
    // Full-width parentheses become ASCII ones, so the output always uses ASCII parentheses
    // whichever form the text used.
    val normalized = text.replace("\uff08", "(").replace("\uff09", ")")
    // The non-greedy match pairs each "(" with the nearest ")". "(a)b(c)" gives two italic parts.
    // "(a(b)c)" matches only "(a(b)", and an unclosed "(" stays plain.
    val matches = Regex("\\((.*?)\\)").findAll(normalized)
    val builder = AnnotatedString.Builder()
    var lastIndex = 0
    for (match in matches) {
        // Plain text between the previous match and this one is appended without styling.
        if (lastIndex < match.range.first) {
            builder.append(normalized.substring(lastIndex, match.range.first))
        }
        // The captured group is wrapped in parentheses again inside an accent-coloured italic
        // span.
        builder.withStyle(SpanStyle(color = ColorPalette.accent, fontStyle = FontStyle.Italic)) {
            append("(" + match.groupValues[1] + ")")
        }
        // The next plain segment starts just after the closing parenthesis.
        lastIndex = match.range.last + 1
    }
    // Any text after the last match, or all of it when nothing matched, is appended plain.
    if (lastIndex < normalized.length) {
        builder.append(normalized.substring(lastIndex))
    }
    return builder.toAnnotatedString()
}

/**
 * The press-to-talk bar. A press starts recording and a lift ends it, while a vertical drag tells
 * the caller whether the finger has travelled far enough to cancel.
 */
@Composable
fun ChatVoiceInput(
    onDragChange: (Boolean) -> Unit, onPress: () -> Unit, onRelease: () -> Unit
) {
    // A signed running total of the vertical drag. It is reset to zero in onDragStopped, so each
    // drag starts fresh.
    var dragDistance by remember { mutableFloatStateOf(0f) }
    // 155dp converted to pixels at the current density, for example 426.25px at density 2.75.
    val dragCancelDistance = with(LocalDensity.current) { 155.dp.toPx() }
    // Reports whether the accumulated vertical drag has moved past the threshold
    val dragState = rememberDraggableState { delta ->
        dragDistance += delta
        // abs makes dragging up or down count the same. At 426.25px, a 430px drag reports true and
        // a 420px drag reports false, and the value is sent on every delta.
        onDragChange(!(abs(dragDistance).toInt() <= dragCancelDistance))
    }
    Box(modifier = Modifier.fillMaxWidth().height(44.dp)
        .paddingEnd(12.dp)
        .background(
            color = ColorPalette.instance.grey.copy(alpha = 0.4f), shape = RoundedCornerShape(12.dp)
        )
        .paddingHorizontal(15.dp)
        .pointerInput(Unit) {
            // onPress fires on touch-down and onRelease after the lift. If the press is cancelled,
            // awaitRelease throws and onRelease is not reached here, while a drag ends through
            // onDragStopped instead.
            detectTapGestures(onPress = {
                onPress()
                awaitRelease()
                onRelease()
            }, onTap = {})
        }.draggable(
            state = dragState,
            orientation = Orientation.Vertical,
            onDragStarted = { offset ->
                Log.d("ChatPage", "DraggableGestureScreen start offset: $offset")
            },
            onDragStopped = { velocity ->
                dragDistance = 0f
                Log.d("ChatPage", "DraggableGestureScreen end dragDistance: $velocity")
                onRelease()
            }), contentAlignment = Alignment.Center) {
        // The label is centred in the 44dp bar in white at 16sp.
        Text(
            text = stringResource(R.string.chat_press_speak),
            color = ColorPalette.instance.white,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The audio button above a partner reply. Its icon depends on whether this message is the one the
 * player holds and on playState.
 */
@Composable
fun AudioView(
    vo: ChatVO, playState: Int, playingVo: ChatVO?, onClick: () -> Unit
) {
    // Nothing is drawn while the reply is still answering, so no button appears before the content
    // exists.
    if (vo.isAnswering) {
        return
    }
    Row(
        modifier = Modifier.size(40.dp, 26.dp)
            .background(
                ColorPalette.instance.primaryGradient,
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp)
            )
            .paddingHorizontal(8.dp)
            .pureClick {
                onClick()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Messages are matched by id. Every other message shows the static play icon whatever
        // playState is.
        if (playingVo?.id == vo.id) {
            // State 1 shows the play icon and state 2 a looping playing animation. Any other value
            // shows the spinning loading icon.
            when (playState) {
                1 -> Image(
                    modifier = Modifier.size(12.dp),
                    contentDescription = null,
                    painter = painterResource(R.mipmap.ic_chat_audio_play)
                )

                2 -> {
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.chat_audio_playing)
                    )
                    LottieAnimation(
                        composition,
                        modifier = Modifier.size(22.dp),
                        iterations = Int.MAX_VALUE
                    )
                }

                else -> loadingAnimIcon(
                    R.mipmap.ic_chat_audio_loading, 18.dp
                )
            }
        } else {
            Image(
                modifier = Modifier.size(12.dp),
                contentDescription = null,
                painter = painterResource(R.mipmap.ic_chat_audio_play)
            )

        }
    }
}

/**
 * Input bar for a mate chat. When isTextInput is true it shows the text field and send button;
 * otherwise it shows the press-to-talk control. The left icon swaps on the same flag.
 */
@Composable
fun ChatInput(
    focusRequester: FocusRequester,
    isTextInput: Boolean,
    mateName: String,
    question: String,
    onValueChange: (String) -> Unit,
    onSlideCancel: (Boolean) -> Unit,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    onSendClick: () -> Unit,
    onLeftBtnClick: () -> Unit,
) {
    // imePadding lifts the whole bar above the keyboard. The 96% primary background keeps the list
    // faintly visible behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.instance.primary.copy(alpha = 0.96f))
            .paddingVertical(16.dp)
            .paddingEnd(16.dp)
            .imePadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左切换按钮
        Box(
            modifier = Modifier
                .paddingStart(6.dp)
                .size(44.dp)
                .pureClick { onLeftBtnClick() },
            contentAlignment = Alignment.Center
        ) {
            // The icon shows the other mode, the one a tap switches to: voice while typing, text
            // while in voice mode.
            Image(
                painter = painterResource(id = if (isTextInput) R.mipmap.ic_chat_input_voice else R.mipmap.ic_chat_input_text),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        // 处理输入
        if (isTextInput) {
            // 文本输入
            ChatTextInput(
                modifier = Modifier.weight(1f),
                text = question,
                focusRequester = focusRequester,
                name = mateName,
                onTextChange = onValueChange,
                onSend = onSendClick,
            )
        } else {
            // 麦克风
            ChatVoiceInput(
                onDragChange = onSlideCancel,
                onPress = onPress,
                onRelease = onRelease,
            )
        }

        // 右发送按钮
        if (isTextInput) {
            spacerWidth(10.dp)
            // Whitespace-only input shows the empty send icon, but the click still calls
            // onSendClick.
            val sendPainter = painterResource(id = if (question.trim().isEmpty()) R.mipmap.ic_chat_empty_send else R.mipmap.ic_chat_send)
            Image(
                painter = sendPainter, contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .pureClick {
                        onSendClick()
                    }
            )
        }
    }
}

/**
 * Looks up the contentType of the message at this index in the list captured when the lambda was
 * built.
 */
internal fun contentTypeLambda(items: List<ChatVO>): (Int) -> Int? = { index ->
    items[index].contentType
}

/**
 * Builds each row by contentType: 1 hint, 2 brief, 3 partner reply, 4 own message, 5 restart
 * divider. Any other type draws only the trailing spacer. Composing a row also writes its position
 * into the item's index field.
 */
internal fun itemContentLambda(
    items: List<ChatVO>,
    currentPlayerStatus: Int,
    currentPlayChatVo: ChatVO?,
    onLikeClick: (ChatVO) -> Unit,
    onDislikeClick: (ChatVO) -> Unit,
    onCopyClick: (ChatVO) -> Unit,
    onReportClick: (ChatVO) -> Unit,
    onAudioClick: (ChatVO) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index].apply { this.index = index }

    when (item.contentType) {
        1 ->
            HintItem(item)

        2 ->
            BriefItem(item)

        3 ->
            PartnerItem(
                item,
                currentPlayerStatus,
                currentPlayChatVo,
                onLikeClick,
                onDislikeClick,
                onCopyClick,
                onReportClick,
                onAudioClick
            )

        4 ->
            SelfItem(
                chatVO = item,
                onCopyClick = onCopyClick
            )

        5 ->
            MateRestartItem(item)
    }

    spacerHeight(20.dp)
}

/**
 * Runs on touch-down, so a press anywhere on the page clears focus and hides the keyboard before
 * any tap completes.
 */
internal fun clearFocusOnPress(
    focusManager: FocusManager
): suspend PressGestureScope.(Offset) -> Unit = {
    // 即时触发回调，不等待抬起
    focusManager.clearFocus()
}

/**
 * Focus is requested only after 200 ms and only while isTextInput holds; exceptions from
 * requestFocus are swallowed.
 */
internal fun requestFocusEffect(
    model: ChatViewModel,
    focusRequester: FocusRequester
): suspend CoroutineScope.() -> Unit = {
    // 延迟200ms再获取焦点
    delay(200L)
    if (model.isTextInput) {
        // Runs only after the 200ms delay and only if the model is still in text mode at that
        // point.
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // 忽略焦点请求异常
        }
    }
}

/**
 * Calls onPress at once. tryAwaitRelease returns false on a cancelled gesture, so onRelease fires
 * only for a real lift.
 */
internal fun pressHandler(
    onPress: () -> Unit,
    onRelease: () -> Unit
): suspend PressGestureScope.(Offset) -> Unit = {
    onPress()
    // 等待手指抬起
    if (tryAwaitRelease()) {
        onRelease()
    }
}
