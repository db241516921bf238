/*
 * Bundles the equipment name, the alerts view state and a refresh callback.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata

data class EquipmentAlertsDetailsViewData(val equipmentName: String, val data: EquipmentAlertsViewData, val onRefresh: () -> Unit)
