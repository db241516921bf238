/*
 * Shows a phone number as one line of text: a fixed label in the theme's outline colour, then the
 * number in the primary colour, both in the body-medium text style.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData

@Composable
fun PhoneNumberViewData.SharedPhone(
    modifier: Modifier = Modifier,
) {
    // An empty number emits nothing, so the composable takes up no space.
    if (this.phoneNumber.isNotEmpty()) {
        val phoneNumber = this.phoneNumber
        // Both styled spans go into one annotated string, so the label and number wrap and flow as
        // one text.
        val annotatedString = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.outline
                )
            ) {
                append("Phone number: ")
            }
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.primary
                )
            ) {
                append(phoneNumber)
            }
        }

        ClickableText(
            text = annotatedString,
            modifier = modifier,
            style = MaterialTheme.typography.bodyMedium,
            onClick = {}
        )
    }
}
