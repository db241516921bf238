/*
 * Renders text followed by an email in the theme's primary color and an optional dot, and calls
 * onClick only when a tap lands on the email, located through a string annotation tagged
 * EMAIL_TAG.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

const val EMAIL_TAG = "Email"

@Composable
fun UrTextWithClickableEmail(
    text: String,
    email: String,
    textStyle: TextStyle,
    onClick: () -> Unit,
    addDot: Boolean = true
) {
    val annotatedString = buildAnnotatedString {
        append(text)
        pushStringAnnotation(EMAIL_TAG, EMAIL_TAG)
        withStyle(style = SpanStyle(color = themeColor.primary)) { append(email) }
        // The annotation spans just the email, so the dot appended after pop is not clickable.
        pop()
        if (addDot) {
            append(".")
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(spacing.default),
        style = textStyle,
        onClick = { offset ->
            if (annotatedString.getStringAnnotations(EMAIL_TAG, offset, offset).any()) {
                onClick()
            }
        }
    )
}
