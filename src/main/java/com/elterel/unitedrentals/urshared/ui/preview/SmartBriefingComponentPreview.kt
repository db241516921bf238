/*
 * Renders the smart briefing component for a populated summary and for an all-zero one, using a
 * local text provider backed by a fixed English label map. Both previews go through one private
 * content function. That function builds the view data, wraps it in a rounded box and draws it in
 * UrAppTheme, so a change there affects both states.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingAlertsSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingInvoiceSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummary
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

/**
 * A key missing from this map is not an error, because getText falls back to the key itself. For
 * example, "unknown_key" is shown as "unknown_key".
 */
private val smartBriefingPreviewTextLabels: Map<String, String> = mapOf(
    "across" to "Across",
    "contract" to "contract",
    "contract_affected" to "Contract affected",
    "contracts" to "contracts",
    "contracts_affected" to "Contracts affected",
    "equipment_alerts" to "Equipment Alerts",
    "equipment_alerts_need_attention" to "Equipment alerts need attention",
    "view_and_resolve_alerts" to "View and resolve alerts",
    "equipment_plural" to "Equipment",
    "items_need_attention" to "Items need attention",
    "actionable_items" to "Actionable items",
    "no_actionable_items" to "No actionable items.",
    "invoices" to "Invoices",
    "missing_po" to "Missing PO",
    "no_equipment_alerts" to "No equipment alerts",
    "no_equipment_needs_attention" to "No equipment needs attention",
    "no_missing_po_items" to "No missing PO items",
    "no_unpaid_invoices" to "No unpaid invoices",
    "overdue" to "Overdue"
)

private val smartBriefingPreviewTextProvider = object : SharedTextProvider {
    override fun getText(key: String): String = smartBriefingPreviewTextLabels[key] ?: key

    // Appends the quantity in parentheses to the single-form lookup instead of choosing a plural
    // form. For example, "contracts" with quantity 2 gives "contracts (2)".
    override fun getTextPlural(key: String, quantity: Int): String {
        return "${getText(key)} ($quantity)"
    }
}

/**
 * actionableItems equals equipmentNeedsAttention (233) here, but nothing in this file derives one
 * value from the other.
 */
val smartBriefingPreviewSummary = SmartBriefingSummary(
    equipment = SmartBriefingEquipmentSummary(
        equipmentNeedsAttention = 233,
        totalIssues = 336
    ),
    invoice = SmartBriefingInvoiceSummary(
        overdueInvoiceCount = 107,
        overdueAmount = 147950.25,
        currency = "USD"
    ),
    missingPo = SmartBriefingMissingPoSummary(
        invoiceCount = 6,
        equipmentCount = 32
    ),
    alerts = SmartBriefingAlertsSummary(
        contractshaveerrors = 2
    ),
    actionableItems = 233
)

@Composable
fun SmartBriefingComponentPreview() {
    SmartBriefingComponentPreviewContent(
        summary = smartBriefingPreviewSummary
    )
}

@Composable
fun SmartBriefingComponentEmptyPreview() {
    // Same shape as the populated summary, with every count and the amount set to zero, to show
    // the component with nothing to report.
    SmartBriefingComponentPreviewContent(
        summary = SmartBriefingSummary(
            equipment = SmartBriefingEquipmentSummary(
                equipmentNeedsAttention = 0,
                totalIssues = 0
            ),
            invoice = SmartBriefingInvoiceSummary(
                overdueInvoiceCount = 0,
                overdueAmount = 0.0,
                currency = "USD"
            ),
            missingPo = SmartBriefingMissingPoSummary(
                invoiceCount = 0,
                equipmentCount = 0
            ),
            alerts = SmartBriefingAlertsSummary(
                contractshaveerrors = 0
            ),
            actionableItems = 0
        )
    )
}

@Composable
private fun SmartBriefingComponentPreviewContent(summary: SmartBriefingSummary) {
    // Not remembered, so the view data is rebuilt from the summary on each composition of this
    // function.
    val component = SmartBriefingComponentView(
        textProvider = smartBriefingPreviewTextProvider
    ).build(summary)

    // Wraps the built component in a box with a 16 corner radius under a fixed key.
    val container = BoxViewData(
        component,
        key = "smart_briefing_preview_container",
        cornerRadius = 16
    )

    UrAppTheme {
        RenderSharedViewData(
            viewData = container
        )
    }
}
