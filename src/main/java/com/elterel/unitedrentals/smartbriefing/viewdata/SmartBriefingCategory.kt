/*
 * Lists the briefing categories, each with the fixed title text for its sheet.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

enum class SmartBriefingCategory(val sheetTitle: String) {
    EQUIPMENTS("Equipments need attention"),
    INVOICES("Invoices need attention"),
    MISSING_PO("Missing PO"),
    ALERTS("Alerts")
}
