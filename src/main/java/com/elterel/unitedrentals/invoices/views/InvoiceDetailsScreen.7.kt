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
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import java.util.Locale

@Composable
private fun InvoiceItemDetailsBalanceView(
    value: String,
    headerTitle: String,
    currency: String,
    isCreditMemoAvailable: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    textColor: Color,
    copyShareText: String
) {
    // The copy-share menu is attached to the whole column, header included, and is given
    // copyShareText rather than value.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .withCopyShareMenu(CopyShareData(copyShareText))
                .fillMaxWidth()
                .padding(spacing.default)
    ) {
        Header(header = headerTitle)
        // Bottom alignment sets the smaller currency text against the foot of the large value.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom, modifier = Modifier.padding(vertical = spacing.default)) {
            UrText(
                text = value,
                textColor = textColor,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = themeTypo.headlineLarge.bolded()
            )
            // An empty currency adds no second text, so no start padding is left hanging after the
            // value.
            if (currency.isNotEmpty()) {
                // Uppercasing with Locale.ROOT keeps the currency code the same on every device
                // locale; a Turkish locale, for example, would otherwise turn "i" into a dotted
                // capital I.
                UrText(
                    text = currency.uppercase(Locale.ROOT),
                    textColor = textColor,
                    fontWeight = FontWeight.Normal,
                    style = themeTypo.bodyLarge,
                    modifier = Modifier.padding(start = spacing.micro, bottom = spacing.micro)
                )
            }
        }
        // The credit-memo line is the only clickable part here; tapping it calls
        // onShowInvoicesOnContractClick.
        if (isCreditMemoAvailable) {
            UrText(
                text = stringResource(id = R.string.invoice_details_available_credit_memo),
                style = themeTypo.bodyLarge,
                textColor = customLightColors.correct,
                fontWeight = FontWeight.Normal,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.medium)
                    .clickable { invoicesDetailsViewCallbacks.onShowInvoicesOnContractClick() }
            )
        }
    }
}

@Composable
private fun ChooseBranchView(
    item: InvoiceListItem,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    data: CopyShareData
) {
    // When the branch is unavailable, data is not used.
    if (item.isBranchUnavailable()) {
        BranchDetailsUnavailable()
    } else {
        BranchDetails(item, invoicesDetailsViewCallbacks, data)
    }
}

@Composable
fun Header(modifier: Modifier = Modifier, header: String) {
    PrometoTitle(
        text = header,
        modifier = modifier
    )
}
