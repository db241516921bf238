/*
 * Dashboard status buttons arranged in two rows, each row ordered.
 */
package com.elterel.unitedrentals.dashboard.viewdata

data class DashboardButtonsViewData(
    val firstLine: List<DashboardButtonData>,
    val secondLine: List<DashboardButtonData>
)
