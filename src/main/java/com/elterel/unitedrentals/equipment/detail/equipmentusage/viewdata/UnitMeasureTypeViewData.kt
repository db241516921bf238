/*
 * Lists the usage measures shown, each with a title string, a unit resource and a maximum usage
 * value.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import com.elterel.unitedrentals.R

/**
 * unitResId points to a plurals resource, so unit text needs a quantity to choose its form.
 */
enum class UnitMeasureTypeViewData(val nameResId: Int, val unitResId: Int, val maxUsageValue: Double) {
	HOURS_USED(R.string.equipment_detail_hours_used, R.plurals.telematics_usage_hrs, 24.0),
	MILES_DRIVEN(R.string.equipment_hours_used_title_miles_driven, R.plurals.telematics_usage_mi, 100.0)
}
