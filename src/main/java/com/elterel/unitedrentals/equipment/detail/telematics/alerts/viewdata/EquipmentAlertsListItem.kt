/*
 * Display row for one alert, with all three fields as ready text.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata

data class EquipmentAlertsListItem(val label: String, val value: String, val date: String)
