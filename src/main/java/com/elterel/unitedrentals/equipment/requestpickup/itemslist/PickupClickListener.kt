/*
 * Lets pickup rows report a tapped item with its position, or a picked quantity string.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem

interface PickupClickListener {
    fun onEquipmentSelected(data: SchedulePickupListItem, position: Int)
    fun onQuantitySelected(data: SchedulePickupListItem, quantity: String)
}
