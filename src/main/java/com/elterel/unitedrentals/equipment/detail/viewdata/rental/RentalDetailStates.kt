/*
 * Groups Compose state holders for optional rental detail content, each starting as null until
 * something assigns it.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData

/**
 * Default values are evaluated on each construction, so every instance gets its own fresh holders
 * instead of sharing them.
 */
data class RentalDetailStates(
    val equipmentUsageGraphState: MutableState<EquipmentUsageGraphData?> = mutableStateOf(null),
    val callAndNavigateDataState: MutableState<CallAndNavigateData?> = mutableStateOf(null),
    val feedbackAction: MutableState<(() -> Unit)?> = mutableStateOf(null)
)
