package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks

// Shows InvoiceListItemDetailsView with sample data and default callbacks.
@Preview
@Composable
fun InvoiceListItemDetailsViewPreview() {
    // Zero padding draws the content edge to edge; the four flags are positional, so their order
    // must match the parameters.
    InvoiceListItemDetailsView(previewInvoiceListItem, true, true, PaddingValues(0.dp), InvoicesDetailsViewCallbacks(), true, true)
}
