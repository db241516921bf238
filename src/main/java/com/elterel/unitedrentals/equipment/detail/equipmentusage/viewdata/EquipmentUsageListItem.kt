package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import com.elterel.unitedrentals.core.base.ListItem

/**
 * @param day: label of the day
 * @param usage: usage of a device, null if no data is available
 * @param dateMillis: utc start-of-day timestamp in milliseconds of the reported usage
 */
data class EquipmentUsageListItem(
    val day: String,
    val usage: Int?,
    val dateMillis: Long
): ListItem
