/*
 * Builds the login screen in Compose as stacked layers. A full-screen background sits at the
 * bottom. A logo and title follow, with a woman image that can be hidden. An optional guest
 * shortcut comes next, and a bottom panel shows either the Google entry screen or the
 * phone-and-code form. LoginZhCnPage reads every flag (bind mode, phone form shown, guest shown),
 * the phone text, the code and the countdown from LoginViewModel, and sends most taps back to it.
 * The only state the page holds itself is whether the image is shown. Tapping the phone button
 * calls setPhoneFormShown(true), which selects the phone form as the bottom panel. Bind mode
 * always uses the phone form with a bind action.
 */
package com.zaltenix.ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zaltenix.R
import account.FontFamilies
import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import account.privacyAnnotatedString
import config.AppConfig
import theme.ColorPalette
import com.zaltenix.compose.colorGradient50Button
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth

/**
 * 登录页独立 @Composable 模块
 */
object LoginComposables {

    // ==================== 女性图像 LoginWomanImage ====================

    /**
     * 按语言区域选择女性图片，固定 309dp x 540dp，Crop 裁剪
     */
    object LoginWomanImageContent {
        /**
         * Declared with an AnimatedVisibilityScope receiver so it can be passed straight as the
         * content of AnimatedVisibility in ForegroundScreen. The image comes from
         * FontFamilies.isCjkLocale(): the _zh mipmap for CJK locales, the plain one otherwise. The
         * 309dp x 540dp box is fixed, and Crop scales the picture to cover it, trimming whatever
         * overflows.
         */
        val Content: @Composable AnimatedVisibilityScope.() -> Unit = {
            val painter = painterResource(
                if(FontFamilies.isCjkLocale()) R.mipmap.ic_login_woman_zh else R.mipmap.ic_login_woman
            )
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(309.dp, 540.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Root of the login page; isImeVisible is an experimental layout API, hence the opt-in. Children
 * of the Box are drawn in order, so each later layer sits on top of the earlier ones.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LoginZhCnPage(model: LoginViewModel) {
    // Passed to the model for the login, code and guest calls, and cast to Activity in the back
    // handler.
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so that every other layer covers it.
        BackgroundScreen()

        // Foreground visibility; starts hidden in bind mode
        val showFgWoman = remember {
            // remember has no key, so the bind-mode check runs once, on first composition. After
            // that, only the LaunchedEffect below changes this value.
            mutableStateOf(!model.isBindMode())
        }

        BackHandler {
            // The label follows phoneFormShown: "mobile" once the phone form was chosen, "google"
            // otherwise. Back always closes the hosting Activity. The cast requires LocalContext
            // to be the Activity itself, and a wrapped context would throw here.
            model.trackLoginEvent("cancel", if (model.isPhoneFormShown()) "mobile" else "google")
            (context as Activity).finish()
        }

        // This read makes the page recompose on keyboard changes; the effect below captures this
        // value for the same key.
        val imeVisible = WindowInsets.isImeVisible
        // Keyed on IME visibility only, so it reruns each time the keyboard opens or closes, not
        // when phoneFormShown changes. In bind mode it leaves the image hidden. Otherwise the image is
        // hidden only while the keyboard is up and the phone form is showing. The Google screen
        // always keeps it.
        LaunchedEffect(WindowInsets.isImeVisible) {
            if (!model.isBindMode()) {
                showFgWoman.value =
                    !imeVisible || !model.isPhoneFormShown()
            }
        }

        // Gets the plain Boolean, so ForegroundScreen recomposes whenever showFgWoman changes.
        ForegroundScreen(showFgWoman.value)

        // The guest shortcut appears only when the launcher asked for it (showGuest).
        if (model.isGuestLoginShown()) {
            // Aligned to the top-right corner, 20dp below the top edge. The whole Box is the click
            // target and starts a guest login through the model.
            Box(
                modifier = Modifier
                    .paddingTop(20.dp)
                    .align(Alignment.TopEnd)
                    .pureClick { model.quickLogin(context) },
                contentAlignment = Alignment.TopStart
            ) {
                // The 30dp padding sits inside the clickable Box, so it makes the tap area larger
                // than the text itself.
                Text(
                    stringResource(R.string.login_guest),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(30.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }
        }

        // loginScreen
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .paddingBottom(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Bind mode overrides the flag: even if phoneFormShown is false, a bind flow never
            // shows the Google screen.
            if (model.isPhoneFormShown() || model.isBindMode()) {
                PhoneLoginScreen(model, context)
            } else {
                GoogleLoginScreen(model, context)
            }
        }
    }
}

/**
 * Full-screen backdrop; Crop fills the whole screen and trims overflow instead of letterboxing.
 */
@Composable
fun BackgroundScreen() {
    Image(
        painter = painterResource(R.drawable.bg_login),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Logo, title and the animated woman image in one column, 80dp from the top. isShown controls only
 * the image.
 */
@Composable
fun ForegroundScreen(isShown: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.mipmap.ic_login_zaltenix_logo),
            contentDescription = null,
            modifier = Modifier.size(132.dp, 30.dp)
        )
        spacerHeight(6.dp)
        Text(
            text = stringResource(R.string.login_so_mate_title),
            color = Color.White,
            fontSize = 20.sp,
            style = MaterialTheme.typography.titleLarge
        )
        // Inside a Column this uses the column-scoped AnimatedVisibility. When isShown turns
        // false, the image animates out and is then removed from layout, so the column gets
        // shorter.
        AnimatedVisibility(visible = isShown, content = LoginComposables.LoginWomanImageContent.Content)
    }
}

/**
 * Default bottom panel, shown while the phone form is not selected and not in bind mode.
 */
@Composable
private fun GoogleLoginScreen(viewModel: LoginViewModel, context: Context) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paddingHorizontal(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.login_create_account),
            color = ColorPalette.white,
            fontSize = 16.sp
        )
        spacerHeight(20.dp)
        // No text is passed, so LoginBtn uses its default login_google label.
        LoginBtn(icon = R.mipmap.ic_login_google, onClick = {
            viewModel.loginWithGoogle(context)
        })
        if (AppConfig.isPhoneLoginEnabled()) {
            OrView()
            // LoginBtn puts its own fillMaxWidth after this width. The earlier width(199.dp) fixes
            // the constraint, so this button stays 199dp wide while the Google button spans the
            // full column width.
            LoginBtn(
                modifier = Modifier.width(199.dp),
                icon = R.mipmap.ic_login_phone,
                text = R.string.login_phone,
                onClick = { viewModel.setPhoneFormShown(true) }
            )
            spacerHeight(34.dp)
        } else {
            // Stands in for the hidden block: OrView's 20dp + 20dp padding and its line, the 50dp
            // button and the 34dp spacer come to about 124dp plus the "or" text. That keeps the
            // privacy text at about the same height.
            spacerHeight(120.dp)
        }
        PrivacyScreen()
    }
}

/**
 * Pill-shaped button with an icon and a label. icon and text are resource ids, resolved here with
 * painterResource and stringResource.
 */
@Composable
private fun LoginBtn(
    modifier: Modifier = Modifier,
    icon: Int,
    text: Int = R.string.login_google, onClick: () -> Unit
) {
    val colors = ColorPalette
    // clip comes before background, so the accent fill takes the CircleShape outline. On a 50dp
    // height that gives fully rounded ends. The click is applied after the clip.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(CircleShape)
            .background(colors.accent)
            .pureClick { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        spacerWidth(10.dp)
        Text(text = stringResource(text), color = colors.white, fontSize = 16.sp)
    }
}

/**
 * Phone form panel. In bind mode it adds a heading and a "later" exit; otherwise it offers Google
 * as the alternative.
 */
@Composable
private fun PhoneLoginScreen(viewModel: LoginViewModel, context: Context) {
    // imePadding pushes the form above the on-screen keyboard, so the inputs stay visible while
    // typing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paddingHorizontal(32.dp)
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (viewModel.isBindMode()) {
            Text(
                stringResource(R.string.login_bind_phone),
                color = ColorPalette.surfaceLight,
                fontSize = 14.sp
            )

            spacerHeight(26.dp)
        }

        MobilePhoneLoginScreen(viewModel, context)

        if (viewModel.isBindMode()) {
            spacerHeight(25.dp)

            Box(
                modifier = Modifier
                    .paddingBottom(50.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Finishes the hosting Activity without binding. Like the back handler, the cast
                // needs LocalContext to be that Activity.
                Text(
                    text = stringResource(R.string.login_bind_later),
                    modifier = Modifier.pureClick { (context as Activity).finish() },
                    color = ColorPalette.grey,
                    fontSize = 12.sp,
                )
            }
        } else {
            // Outside bind mode a round Google icon replaces the full Google button, letting the
            // user switch method from the phone form.
            OrView()
            Box(
                modifier = Modifier
                    .size(50.dp, 50.dp)
                    .background(ColorPalette.onPrimary, CircleShape)
                    .pureClick { viewModel.loginWithGoogle(context) },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_login_google),
                    contentDescription = null,
                    modifier = Modifier.size(26.dp)
                )
            }
        }
        spacerHeight(34.dp)
        PrivacyScreen()
    }
}

/**
 * Phone field, code field and submit button. Every value is read from the model on each
 * recomposition, and every edit or tap is sent back to it.
 */
@Composable
private fun MobilePhoneLoginScreen(viewModel: LoginViewModel, context: Context) {
    PhoneInput(
        phone = viewModel.getPhone(),
        onValueChange = { viewModel.onPhoneChanged(it) }
    )
    spacerHeight(10.dp)
    // The button label comes from the countdown. At 0 it shows the get-code text; at 42 it shows
    // "42s". canSend only picks the label colour: a tap calls sendVerifyCode whatever canSend is.
    VerificationCodeInput(
        code = viewModel.getVerifyCode(),
        canSend = viewModel.canSendCode(),
        buttonText = if (viewModel.getCountdown() == 0) stringResource(R.string.login_get_verification_code) else "${viewModel.getCountdown()}s",
        onValueChange = { viewModel.onCodeChanged(it) },
        onGetCodeClick = { viewModel.sendVerifyCode(context) }
    )
    spacerHeight(20.dp)
    // isSubmitEnabled only dims the button to half opacity. onClick calls bindAccount or
    // loginWithPhone in either case.
    colorGradient50Button(
        modifier = Modifier
            .height(50.dp)
            .graphicsLayer { alpha = if (viewModel.isSubmitEnabled()) 1f else 0.5f },
        text = stringResource(if (viewModel.isBindMode()) R.string.login_bind else R.string.login_title),
        brush = ColorPalette.primaryGradient,
        onClick = {
            if (viewModel.isBindMode()) {
                viewModel.bindAccount(context)
            } else {
                viewModel.loginWithPhone(context)
            }
        }
    )
}

/**
 * Horizontal "or" divider with 20dp above and below.
 */
@Composable
private fun OrView() {
    val colors = ColorPalette
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(20.dp)
            .paddingBottom(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both lines have weight 1f, so they split the width left after the text equally, which
        // keeps the text centred.
        Spacer(modifier = Modifier
            .weight(1f)
            .height(0.8.dp)
            .background(colors.darkGrey))
        Text(
            text = stringResource(R.string.login_or),
            modifier = Modifier.paddingHorizontal(10.dp),
            color = colors.grey,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier
            .weight(1f)
            .height(0.8.dp)
            .background(colors.darkGrey))
    }
}

/**
 * The "+86" prefix is a fixed label outside the text field, so the phone value sent to
 * onValueChange never contains it.
 */
@Composable
private fun PhoneInput(phone: String, onValueChange: (String) -> Unit) {
    val colors = ColorPalette
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(Color.White, shape = RoundedCornerShape(27.dp))
            .paddingHorizontal(24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        // 1. Area code
        Text(text = "+86", color = colors.primary, fontSize = 14.sp)

        // 2. Divider
        Spacer(
            modifier = Modifier
                .paddingHorizontal(14.dp)
                .size(width = 1.dp, height = 11.dp)
                .background(colors.grey)
        )

        // 3. Input field
        BasicTextField(
            value = phone,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = colors.primary, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            keyboardActions = KeyboardActions(
                onDone = { }
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (phone.isEmpty()) {
                    // The placeholder shows only while the value is empty. innerTextField is
                    // always composed, so the field stays editable under it.
                    Text(
                        text = stringResource(R.string.login_input_phone),
                        color = colors.grey,
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        )
    }
}

/**
 * Code entry row with a send button at the end. The default buttonText uses stringResource, which
 * is allowed because default arguments of a composable are evaluated in composition.
 */
@Composable
fun VerificationCodeInput(
    code: String,
    canSend: Boolean = false,
    buttonText: String = stringResource(R.string.login_get_verification_code),
    onValueChange: (String) -> Unit,
    onGetCodeClick: () -> Unit
) {
    val colors = ColorPalette
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(Color.White, shape = RoundedCornerShape(27.dp))
            .paddingHorizontal(24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 1. Input field
        BasicTextField(
            value = code,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            keyboardActions = KeyboardActions(
                onDone = { }
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (code.isEmpty()) {
                    // maxLines = 1 keeps a long placeholder from wrapping inside the 50dp row.
                    Text(
                        text = stringResource(R.string.login_input_verification_code),
                        color = colors.grey,
                        fontSize = 16.sp,
                        maxLines = 1
                    )
                }
                innerTextField()
            }
        )

        // 2. Get-code button
        Text(
            text = buttonText,
            modifier = Modifier.pureClick {
                // Called on every tap; canSend affects only the colour below.
                onGetCodeClick()
            },
            color = if (canSend) colors.primary else colors.grey,
            fontSize = 14.sp,
        )
    }
}

/**
 * Privacy notice built by privacyAnnotatedString, drawn at 12sp in dark grey.
 */
@Composable
fun PrivacyScreen() {
    val text = privacyAnnotatedString()

    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        // textAlign centres each line within the text's own width. The parent column's centre
        // alignment positions the block as a whole.
        Text(
            text = text, style = TextStyle(
                color = ColorPalette.darkGrey,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
