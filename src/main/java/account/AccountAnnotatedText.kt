package account

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

import com.zaltenix.R

// The line under the membership plans: how a subscription renews and is cancelled, then the terms and the
// privacy policy by name, underlined.
@Composable
fun accountAnnotatedText(): AnnotatedString {
    val underline = SpanStyle(textDecoration = TextDecoration.Underline)
    val channel = stringResource(R.string.member_channel_subscription)
    val terms = stringResource(R.string.mine_terms)
    val and = stringResource(R.string.mine_and)
    val privacy = stringResource(R.string.member_privacy_1)
    return buildAnnotatedString {
        append("$channel ")
        withStyle(underline) { append(terms) }
        append(" $and ")
        withStyle(underline) { append(privacy) }
    }
}
