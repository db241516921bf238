/*
 * Shows a phone number as a tappable line in the form "label: number", with the label in the
 * outline colour and the number in the primary colour, and nothing at all when the number is
 * empty. A tap passes the same number to the context's makeCall extension.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData
import com.elterel.unitedrentals.util.extensions.makeCall

@Composable
fun PhoneNumberViewData.SharedPhone(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val phoneLabel = stringResource(R.string.phone)

    // An empty number composes nothing, so no bare label is shown.
    if (phoneNumber.isNotEmpty()) {
        val phone = phoneNumber
        val annotated = buildAnnotatedString {
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.outline)) { append("$phoneLabel: ") }
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) { append(phone) }
        }

        ClickableText(
            text = annotated,
            modifier = modifier,
            style = MaterialTheme.typography.bodyMedium
        ) {
            // The tapped character offset is ignored, so a tap on the label also starts the call.
            context.makeCall(phone)
        }
    }
}
