package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.invoices.Discount
import com.elterel.unitedrentals.invoices.views.components.PaymentAmountAch
import com.elterel.unitedrentals.invoices.views.loaders.PaymentInProgressLoader
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Both expansion flags are MutableState owned by the caller, so their state outlives this
 * composable.
 */
@Composable
private fun ColumnScope.PaymentSummaryCardContent(
    isExpanded: MutableState<Boolean>,
    paymentMethods: List<PaymentMethodListItem>,
    isPaymentMethodsExpanded: MutableState<Boolean>,
    totalBalance: String,
    selectedInvoicesCount: Int,
    selectedInvoicesBalance: Double,
    textBuilder: CopyShareTextBuilder,
    selectedInvoices: List<Invoice>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surface)
            .animateContentSize()
            // Tapping the summary toggles the per-invoice breakdown
            .clickable { isExpanded.value = !isExpanded.value }
            .padding(horizontal = spacing.default)
    ) {
        // paymentAmount and selectedTotalAmount both come from the selected invoices' balance.
        // discountAmount and totalAmount both take totalBalance.
        PaymentAmountAch(
            paymentAmount = selectedInvoicesBalance.formatSmartBriefingCurrency(),
            selectedTotalAmount = selectedInvoicesBalance.formatSmartBriefingCurrency(),
            discountAmount = totalBalance,
            discount = Discount.NoAvailable,
            textBuilder = textBuilder,
            totalAmount = totalBalance
        )
        InvoicesToPayLine(selectedInvoicesCount)
        if (isExpanded.value) {
            UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.default))
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.small)
            ) {
                // Draws one line per selected invoice. An empty list still shows the divider above
                // it.
                selectedInvoices.forEach { invoice ->
                    InvoiceAmountLine(
                        invoice.invoiceId.composedId,
                        invoice.amountSummary.balance.formatSmartBriefingCurrency(),
                        totalBalance
                    )
                }
            }
        }
    }

    // This sits outside the clickable Column, so taps on the payment methods do not toggle
    // isExpanded.
    PaymentMethodsList(
        paymentMethods,
        isPaymentMethodsExpanded,
        totalBalance,
        selectedInvoicesCount
    )
}

@Composable
private fun PaymentLoading(onLoadingFinished: () -> Unit) {
    // Shows the loader for a fixed time, then reports completion
    LaunchedEffect(Unit) {
        delay(2000.milliseconds)
        onLoadingFinished.invoke()
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(320.dp)
            .background(themeColor.surfaceContainer),
        contentAlignment = Alignment.TopStart
    ) {
        PaymentInProgressLoader()
    }
}
