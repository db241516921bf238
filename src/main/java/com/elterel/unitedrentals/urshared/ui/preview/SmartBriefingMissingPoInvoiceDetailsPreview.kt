/*
 * Renders a Compose preview of the missing-PO invoice details view. It builds the view from the
 * shared stub text provider and a sample invoice, then wraps the result in a tagged box inside the
 * app theme.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoInvoiceDetailsView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

@Preview(showBackground = true)
@Composable
fun SmartBriefingMissingPoInvoiceDetailsPreview() {
    val view = SmartBriefingMissingPoInvoiceDetailsView(missingPoPreviewTextProvider)
    // Reuses the sample invoice helper from the sheet preview in this package, so every field is
    // fixed except the id and the jobsite name.
    val data = view.build(missingPoPreviewInvoice("139453342-236", "East Wing"))

    UrAppTheme {
        RenderSharedViewData(
            viewData = BoxViewData(
                viewData = data,
                testTag = "smart_briefing_missing_po_invoice_details_preview_container"
            )
        )
    }
}
