package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem

@Preview(showBackground = true)
@Composable
private fun PaymentInvoicesListViewTwoItemsPreview() {
    // The same item appears twice, and the PO callback always returns true.
    PaymentInvoicesListView(
        invoices = listOf(previewInvoiceListItem, previewInvoiceListItem),
        onClose = {},
        onEditPoClicked = { true },
    )
}
