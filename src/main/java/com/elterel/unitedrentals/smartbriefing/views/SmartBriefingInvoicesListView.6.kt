package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.getCurrencyCode
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import org.koin.compose.koinInject

/**
 * In previews (inspection mode) no injection is attempted, so the builder is null there and the
 * card must handle a null builder.
 */
@Composable
private fun PaymentSummary(
    selectedInvoices: List<Invoice>,
    paymentMethods: List<PaymentMethodListItem>,
    onBackToInvoicesClick: () -> Unit,
    onPayNowClick: () -> Unit,
    copyShareTextBuilder: CopyShareTextBuilder? = if (LocalInspectionMode.current) null else koinInject()
) {
    // Sums each invoice's balance as Double, e.g. 120.50 + 79.50 gives 200.0; an empty selection
    // gives 0.0.
    val selectedCount = selectedInvoices.size
    // Calculate partial amounts for selected invoices
    val partialAmount = selectedInvoices.sumOf { it.amountSummary.balance }
    // The currency comes from the first selected invoice only, and mixed currencies are not
    // checked. With no selection it falls back to "USD".
    val defaultCurrencyCode = selectedInvoices.firstOrNull()?.getCurrencyCode() ?: "USD"

    // Transaction details expanded state
    var isTransactionDetailsExpanded by remember { mutableStateOf(false) }
    // Payment methods expanded state
    var isPaymentMethodsExpanded by remember(selectedInvoices) { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .background(themeColor.surfaceContainer)
            .padding(horizontal = spacing.default, vertical = spacing.small),
        verticalArrangement = Arrangement.spacedBy(spacing.default),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = themeColor.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // The payment-methods flag is keyed on selectedInvoices, so it collapses again
            // whenever the selection changes. The transaction-details flag keeps its state.
            paymentSummaryCard(
                copyShareTextBuilder,
                defaultCurrencyCode,
                selectedCount,
                partialAmount,
                selectedInvoices,
                isTransactionDetailsExpanded,
                onTransactionDetailsToggle = {
                    isTransactionDetailsExpanded = !isTransactionDetailsExpanded
                },
                paymentMethods = paymentMethods,
                onPaymentMethodsToggle = {
                    isPaymentMethodsExpanded = !isPaymentMethodsExpanded
                },
                isPaymentMethodsExpanded = isPaymentMethodsExpanded
            )
        }

        // Action Buttons
        Column {
            // Pay Now is disabled while nothing is selected.
            UrButton(
                text = "Pay Now",
                onClick = onPayNowClick,
                enabled = selectedCount > 0,
                modifier = Modifier.fillMaxWidth(),
            )

            UrTextButton(
                text = "Back to invoices",
                onClick = onBackToInvoicesClick,
                modifier = Modifier.fillMaxWidth(),
                isUnderlined = true,
                alignment = TextAlign.Center,
            )
        }
    }
}

/**
 * This forwards to components.PaymentSummaryCard with named arguments and full width. The call
 * above passes its first seven arguments by position, so reordering these parameters silently
 * swaps values of the same type.
 */
@Composable
private fun ColumnScope.paymentSummaryCard(
    transactionTextBuilder: CopyShareTextBuilder?,
    defaultCurrencyCode: String,
    selectedCount: Int,
    partialAmount: Double,
    invoices: List<Invoice>,
    isTransactionDetailsExpanded: Boolean,
    onTransactionDetailsToggle: () -> Unit,
    paymentMethods: List<PaymentMethodListItem>,
    onPaymentMethodsToggle: () -> Unit,
    isPaymentMethodsExpanded: Boolean
) = com.elterel.unitedrentals.smartbriefing.views.components.PaymentSummaryCard(
    defaultCurrencyCode = defaultCurrencyCode,
    selectedCount = selectedCount,
    partialAmount = partialAmount,
    invoices = invoices,
    isTransactionDetailsExpanded = isTransactionDetailsExpanded,
    onTransactionDetailsToggle = onTransactionDetailsToggle,
    paymentMethods = paymentMethods,
    isPaymentMethodsExpanded = isPaymentMethodsExpanded,
    onPaymentMethodsToggle = onPaymentMethodsToggle,
    transactionTextBuilder = transactionTextBuilder,
    modifier = Modifier.fillMaxWidth()
)
