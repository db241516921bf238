/*
 * Bundles the four section summaries with a contract count. totalItems adds only the four section
 * counts and never includes contractCount.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingSummary(
    val equipment: SmartBriefingEquipmentSummary,
    val invoices: SmartBriefingInvoiceSummary,
    val missingPo: SmartBriefingMissingPoSummary,
    val alerts: SmartBriefingAlertsSummary,
    val contractCount: Int,
) {
    val totalItems: Int
        get() = equipment.equipmentCount + invoices.unpaidCount + missingPo.totalCount + alerts.count

    /**
     * The companion object is empty so that extensions such as empty() can be declared on it.
     */
    companion object
}
