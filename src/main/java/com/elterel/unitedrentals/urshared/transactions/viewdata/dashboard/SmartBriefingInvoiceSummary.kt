/*
 * Invoice figures made up of an unpaid count, an outstanding amount and a currency code, plus a
 * status color derived from them.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

data class SmartBriefingInvoiceSummary(
    val unpaidCount: Int,
    val outstandingAmount: Double,
    val currencyCode: String,
) {
    /**
     * Red when unpaid count is above zero, so 2 gives red. Zero or a negative count gives null.
     */
    val statusColor: SharedThemeColor?
        get() = if (unpaidCount > 0) {
            SharedThemeColor.red
        } else {
            null
        }
}
