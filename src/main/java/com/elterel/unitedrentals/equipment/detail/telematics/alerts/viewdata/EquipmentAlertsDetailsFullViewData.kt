/*
 * Wraps the alerts detail view data in a single-field holder.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata

data class EquipmentAlertsDetailsFullViewData(val data: EquipmentAlertsDetailsViewData)
