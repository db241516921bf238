/*
 * Immutable snapshot of the active and additional widget lists and loading flag.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

data class EditDashboardState(
    val activeWidgets: List<DashboardComponent> = emptyList(),
    val moreWidgets: List<DashboardComponent> = emptyList(),
    val isLoading: Boolean = true
) {
    /**
     * For example, one active widget gives false.
     */
    val removeEnabled: Boolean get() = activeWidgets.size > 1
}
