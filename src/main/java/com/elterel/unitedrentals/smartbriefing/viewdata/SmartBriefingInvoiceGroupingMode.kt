/*
 * Lists four ways to group invoices, each carrying a readable label such as "Purchase Order".
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

enum class SmartBriefingInvoiceGroupingMode(val label: String) {
    AGING("Aging"),
    JOBSITE("Jobsite"),
    PURCHASE_ORDER("Purchase Order"),
    ORDERED_BY("Ordered By")
}
