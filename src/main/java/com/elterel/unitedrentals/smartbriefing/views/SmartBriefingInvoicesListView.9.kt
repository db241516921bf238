package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun InvoicesToPayLine(selectedCount: Int) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UrText(
            text = "Invoices to pay",
            color = themeColor.onSurface,
            fontStyle = themeTypo.bodyMedium
        )

        // The weighted spacer takes all leftover width, pushing the count and arrow to the row's
        // end edge.
        Spacer(modifier = Modifier.weight(1f))

        UrText(
            text = "${selectedCount}",
            color = themeColor.primary,
            fontStyle = themeTypo.bodyMedium,
        )

        // A null contentDescription makes screen readers skip the arrow.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowRight,
            contentDescription = null,
            tint = themeColor.primary
        )
    }
}

@Composable
private fun InvoiceAmountLine(invoiceNumber: String, amount: String, currency: String) {
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        UrText(
            text = invoiceNumber,
            color = themeColor.onSurface,
            fontStyle = themeTypo.bodyMedium
        )

        // The weighted spacer pushes the amount and currency to the end edge.
        Spacer(modifier = Modifier.weight(1f))

        UrText(
            text = amount,
            fontStyle = themeTypo.bodyMedium,
        )

        UrText(
            text = currency,
            fontStyle = themeTypo.labelSmall,
        )
    }
}

@Composable
private fun InvoicePayBar(
    modifier: Modifier = Modifier,
    selectedInvoices: List<Invoice>,
    onPayNowClick: () -> Unit,
) {
    // An empty selection gives a count of 0 and an amount of 0.0. Balances of 120.5 and 79.5 sum
    // to 200.0.
    val count = selectedInvoices.size
    // Total outstanding balance of the selected invoices
    val amount = selectedInvoices.fold(0.0) { acc, invoice ->
        acc + invoice.amountSummary.balance
    }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(2.dp),
        colors = CardDefaults.cardColors(
            containerColor = themeColor.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        )
    ) {
        // `this` is the Card's ColumnScope, passed so the content can use column-scoped modifiers.
        InvoicePayBarContent(count, onPayNowClick, amount, this)
    }
}
