package com.zaltenix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zaltenix.R
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingVertical

import theme.ColorPalette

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
        // Edits that would exceed 1000 characters are dropped whole, so the field keeps its
        // previous value; an oversized paste is rejected, not truncated.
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
                    // Drawn before innerTextField, so the hint sits beneath the cursor.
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
    if (text.isEmpty()) {
        return AnnotatedString.Builder().toAnnotatedString()
    }
    // Each replacement swaps one character for one, so indices into the normalized string match
    // the original, but the output shows ASCII parentheses.
    val normalized = text.replace("\uff08", "(").replace("\uff09", ")")
    // The lazy match pairs each "(" with the nearest ")", so "(a(b)c)" styles "(a(b)" and leaves
    // "c)" plain. An unmatched "(" stays plain, and "." does not cross newlines.
    val matches = Regex("\\((.*?)\\)").findAll(normalized)
    val builder = AnnotatedString.Builder()
    var lastIndex = 0
    for (match in matches) {
        if (lastIndex < match.range.first) {
            builder.append(normalized.substring(lastIndex, match.range.first))
        }
        builder.withStyle(SpanStyle(color = ColorPalette.accent, fontStyle = FontStyle.Italic)) {
            append("(" + match.groupValues[1] + ")")
        }
        // The range end is inclusive: for "a(b)c" the match spans 1..3, so plain text resumes at
        // 4.
        lastIndex = match.range.last + 1
    }
    if (lastIndex < normalized.length) {
        builder.append(normalized.substring(lastIndex))
    }
    return builder.toAnnotatedString()
}
