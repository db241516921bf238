/*
 * Lists the briefing sections; the missing-PO sheet marks PURCHASE_ORDERS as active.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class SmartBriefingSection {
    EQUIPMENT,
    INVOICES,
    PURCHASE_ORDERS,
    ALERTS
}
