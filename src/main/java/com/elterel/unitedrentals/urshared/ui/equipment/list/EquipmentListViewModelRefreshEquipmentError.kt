/*
 * Routes a refresh failure to the view model's shared handleError path.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

internal suspend fun EquipmentListViewModel.refreshEquipmentError(e: Throwable) {
    handleError(e)
}
