package account

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

import com.zaltenix.R

// The consent line under the login buttons, with the names of the terms and the privacy policy underlined.
@Composable
fun privacyAnnotatedString(): AnnotatedString {
    val terms = stringResource(R.string.login_tips_terms)
    val privacy = stringResource(R.string.login_tips_privacy)
    val text = stringResource(R.string.login_tips_agree_and_login, terms, privacy)
    return buildAnnotatedString {
        append(text)
        for (name in listOf(terms, privacy)) {
            val start = text.indexOf(name)
            if (start >= 0) addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, start + name.length)
        }
    }
}
