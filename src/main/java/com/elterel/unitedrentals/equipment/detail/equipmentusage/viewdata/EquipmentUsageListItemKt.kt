/*
 * Converts a UsageItem into an EquipmentUsageListItem for display.
 */
@file:JvmName("EquipmentUsageListItemKt")

package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.util.toLocalDate
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC

/**
 * The date becomes UTC start-of-day millis, and day and usage pass through unchanged.
 */
fun UsageItem.mapToEquipmentUsageListItem() =
	EquipmentUsageListItem(
		day,
		equipmentUsage,
		date.toLocalDate().toStartOfDayMillisUTC()
	)
