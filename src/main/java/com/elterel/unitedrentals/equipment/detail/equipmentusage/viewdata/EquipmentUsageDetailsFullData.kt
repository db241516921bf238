/*
 * Wraps a single EquipmentUsageDetailsViewData, so equality and copy depend only on it.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

data class EquipmentUsageDetailsFullData(
    val data: EquipmentUsageDetailsViewData,
)
