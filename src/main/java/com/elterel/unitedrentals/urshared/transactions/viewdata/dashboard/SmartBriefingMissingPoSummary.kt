/*
 * Counts items lacking a purchase order across invoices and equipment; any nonzero total gives an
 * orange status colour, zero gives none.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

data class SmartBriefingMissingPoSummary(
    val invoiceCount: Int,
    val equipmentCount: Int
) {
    val totalCount: Int
        get() = invoiceCount + equipmentCount

    val statusColor: SharedThemeColor?
        get() = if (totalCount > 0) SharedThemeColor.orange else null
}
