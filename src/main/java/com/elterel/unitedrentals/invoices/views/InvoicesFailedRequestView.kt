/*
 * Shows a full-screen error state for a failed invoices request. It stacks an image, an
 * upper-cased error title and two buttons, centred on the screen. The view holds no state: both
 * buttons simply call the lambdas the caller passes in.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun InvoicesFailedRequestView(onTryAgain: () -> Unit, onReportIssue: () -> Unit) {
    // The Box fills the screen with the theme surface colour and centres its content vertically
    // and horizontally.
    Box(
        Modifier
            .fillMaxSize()
            .background(themeColor.surface),
        contentAlignment = Alignment.Center
    ) {

        // Horizontal padding keeps the title off the screen edges, and each child is centred
        // across the width.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image is decorative, so a null contentDescription means accessibility services
            // skip it.
            Image(
                painterResource(id = R.drawable.bg_nothing),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )
            // Kotlin's uppercase() converts the error string at display time, independent of
            // locale. The equal top and bottom padding separates the title from the image and the
            // buttons.
            PrometoTitle(
                text = stringResource(id = R.string.error_request_general)
                    .uppercase(),
                modifier = Modifier.padding(
                    top = spacing.default,
                    bottom = spacing.default
                ),
                textAlign = TextAlign.Center
            )
            // The main retry action has a fixed 256dp width rather than filling the padded column.
            UrButton(
                text = stringResource(id = R.string.try_again),
                onClick = onTryAgain,
                modifier = Modifier.width(256.dp)
            )
            // The secondary report action is a text button tinted with the theme's primary colour.
            UrTextButton(
                text = stringResource(id = R.string.report_issue),
                onClick = onReportIssue,
                modifier = Modifier.padding(top = spacing.small),
                colors = ButtonDefaults.textButtonColors(contentColor = themeColor.primary)
            )
        }
    }
}

@Preview
@Composable
fun InvoicesFailedRequestViewPreview() {
    // Empty callbacks mean the preview shows only the layout, and its buttons do nothing.
    UrAppTheme {
        InvoicesFailedRequestView(onTryAgain = { }, onReportIssue = { })
    }
}
