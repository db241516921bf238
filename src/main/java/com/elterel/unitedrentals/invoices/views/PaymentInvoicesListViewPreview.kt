package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem

@Preview(showBackground = true)
@Composable
private fun PaymentInvoicesListViewPreview() {
    // The same item appears twice and invoiceIsSelected always returns true, so both rows render
    // in their selected state.
    PaymentInvoicesListView(
        invoices = listOf(previewInvoiceListItem, previewInvoiceListItem),
        onInvoiceSelectionChanged = {},
        invoiceIsSelected = { true },
    )
}
