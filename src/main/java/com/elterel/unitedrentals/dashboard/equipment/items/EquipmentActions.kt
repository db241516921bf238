/*
 * Callbacks from equipment list rows and the all-reservations label back to the hosting screen.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

interface EquipmentActions {

    fun onEquipmentClick(item: EquipmentListItem)

    fun onAllReservationClick()
}
