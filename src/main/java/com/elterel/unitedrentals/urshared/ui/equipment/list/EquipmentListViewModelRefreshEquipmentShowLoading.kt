/*
 * Passes the refresh's showLoading flag straight through to the view model's showLoadingScreen.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

internal suspend fun EquipmentListViewModel.refreshEquipmentShowLoading(showLoading: Boolean) {
    showLoadingScreen(showLoading)
}
