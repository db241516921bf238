package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Preview
@Composable
private fun InvoiceItemDetailsBalancePreView() {
    InvoiceItemDetailsBalanceView(
        amount = "$12,000.32",
        label = "Outstanding balance",
        currencyCode = "CAD",
        showCreditsButton = true,
        callbacks = InvoicesDetailsViewCallbacks(),
        color = Color.Black,
    )
}

@Composable
private fun InvoiceItemDetailsBalanceView(
    amount: String,
    label: String,
    currencyCode: String,
    showCreditsButton: Boolean,
    callbacks: InvoicesDetailsViewCallbacks,
    color: Color
) {
    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Header(label)
        Row(
            Modifier.padding(vertical = spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The amount is shown exactly as passed, so formatting and currency symbol must
            // already be applied by the caller.
            UrText(
                text = amount,
                style = themeTypo.headlineLarge,
                color = color,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // The code is uppercased however it arrives. The Row's bottom alignment plus this
            // bottom padding keeps the smaller code near the lower edge of the large amount.
            UrText(
                text = currencyCode.uppercase(),
                style = themeTypo.bodyLarge,
                color = color,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(start = spacing.micro, bottom = spacing.micro)
            )
        }
        // The credits link is drawn only when this flag is true.
        if (showCreditsButton) {
            // The clickable modifier comes after the padding, so only the text area inside the
            // vertical padding responds to taps. The full width still lets the whole row width
            // react.
            UrText(
                text = stringResource(R.string.invoices_credits_view_button),
                color = customLightColors.correct,
                fontWeight = FontWeight.Normal,
                style = themeTypo.bodyLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.medium)
                    .clickable(
                        onClick = {
                            callbacks.onShowInvoicesOnContractClick()
                        }
                    )
            )
        }
    }
}

@Composable
private fun ChooseBranchView(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks
) {
    // An unavailable branch gets a placeholder that takes no callbacks, so no branch action can
    // fire from it.
    if (item.isBranchUnavailable()) {
        BranchDetailsUnavailable()
    } else {
        BranchDetails(item, callbacks)
    }
}

@Composable
fun Header(header: String) {
    PrometoTitle(text = header)
}
