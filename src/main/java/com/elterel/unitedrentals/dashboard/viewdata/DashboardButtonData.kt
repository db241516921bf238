/*
 * Display data for one dashboard button, with its count already formatted as text.
 */
package com.elterel.unitedrentals.dashboard.viewdata

data class DashboardButtonData(
    val name: String,
    val count: String,
    val isVisible: Boolean,
    val showWarning: Boolean,
    val onClick: () -> Unit
)
