package com.elterel.unitedrentals.urshared.ui.equipment.list

/**
 * The arguments are positional, so their order must match loadEquipmentInternal's parameters.
 */
internal suspend fun EquipmentListViewModel.refreshEquipmentReload(showLoading: Boolean) {
    // Reload the equipment list; the last parameter keeps its default.
    loadEquipmentInternal(showLoading, true)
}
