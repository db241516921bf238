/*
 * Display data for one light tower row; lightTowerStatus is a Compose State, so readers recompose
 * on status changes without a new instance.
 */
package com.elterel.unitedrentals.equipment.lighttower.viewdata

import androidx.compose.runtime.State

import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus

data class LightTowerControlEquipmentViewData(
    val equipmentId: String,
    val equipmentName: String,
    val equipmentImage: String,
    val isDeviceReporting: Boolean,
    val isAutoControllerMode: Boolean,
    val lightTowerStatus: State<LightTowerStatus>,
    val simId: String
)
