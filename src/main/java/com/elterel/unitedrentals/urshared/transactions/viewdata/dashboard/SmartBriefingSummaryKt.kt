/*
 * Derives which sections a summary shows, and provides an all-zero summary.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * Sections are added in a fixed order, and each appears only when its count is positive. This
 * order becomes the segment order and sets the selectedIndex used by the selector.
 */
fun SmartBriefingSummary.getVisibleSections(): List<SmartBriefingSection> = buildList {
    if (equipment.equipmentCount > 0) add(SmartBriefingSection.EQUIPMENT)
    if (invoices.unpaidCount > 0) add(SmartBriefingSection.INVOICES)
    if (missingPo.totalCount > 0) add(SmartBriefingSection.PURCHASE_ORDERS)
    if (alerts.count > 0) add(SmartBriefingSection.ALERTS)
}

/**
 * The all-zero summary has no visible sections, so the selector's build returns null for it.
 */
fun SmartBriefingSummary.Companion.empty(): SmartBriefingSummary =
    SmartBriefingSummary(
        equipment = SmartBriefingEquipmentSummary(contractCount = 0, equipmentCount = 0),
        invoices = SmartBriefingInvoiceSummary(
            unpaidCount = 0,
            outstandingAmount = 0.0,
            currencyCode = "USD",
        ),
        missingPo = SmartBriefingMissingPoSummary(invoiceCount = 0, equipmentCount = 0),
        alerts = SmartBriefingAlertsSummary(count = 0),
        contractCount = 0,
    )
