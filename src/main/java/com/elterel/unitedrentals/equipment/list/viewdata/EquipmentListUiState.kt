/*
 * Closed set of three singleton states, so a when over it needs no else branch.
 */
package com.elterel.unitedrentals.equipment.list.viewdata

sealed class EquipmentListUiState {
    object Default : EquipmentListUiState()
    object NoEquipmentData : EquipmentListUiState()
    object NoLinkedAccount : EquipmentListUiState()
}
