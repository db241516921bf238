/*
 * Wraps an alert count whose derived status colour is orange when the count is positive and null
 * otherwise.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

data class SmartBriefingAlertsSummary(
    val count: Int,
) {
    val statusColor: SharedThemeColor?
        get() = if (count > 0) SharedThemeColor.orange else null
}
