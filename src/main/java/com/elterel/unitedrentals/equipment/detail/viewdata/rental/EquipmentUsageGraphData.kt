/*
 * Bundles usage view data with Compose state flags, so a change to any flag recomposes the code
 * that reads it; isError starts false unless supplied.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class EquipmentUsageGraphData(
    val viewData: EquipmentUsageViewData,
    val isGraphVisible: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val isNotAvailable: MutableState<Boolean>,
    val isError: MutableState<Boolean> = mutableStateOf(false)
)
