/*
 * Pairs an equipment model with a Compose state flag whose writes recompose its readers.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState

data class EquipmentDetailsScreenModel(
    val model: EquipmentViewDataModel,
    val isEquipmentEnabled: MutableState<Boolean>
)
