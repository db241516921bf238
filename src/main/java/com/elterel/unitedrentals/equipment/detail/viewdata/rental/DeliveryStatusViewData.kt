package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import com.elterel.unitedrentals.equipment.detail.customviews.Step

/**
 * A wrapper data class to hold all the data for the timeline card so as to minimize number of
 * method params
 */
data class DeliveryStatusViewData(
    val title: String,
    val latestUpdate: String?,
    val statusNote: String?,
    val showWarningIcon: Boolean,
    val steps: List<Step>,
    val footer: String?
)
