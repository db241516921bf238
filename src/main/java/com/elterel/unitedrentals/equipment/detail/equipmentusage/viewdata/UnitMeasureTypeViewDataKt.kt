/*
 * Maps the telematics UnitMeasureType to its view-layer enum.
 */
@file:JvmName("UnitMeasureTypeViewDataKt")

package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

/**
 * The when has no else branch, so it compiles only while these branches cover every
 * UnitMeasureType value.
 */
fun UnitMeasureType.toViewData() =
	when(this) {
		UnitMeasureType.HOURS_USED -> UnitMeasureTypeViewData.HOURS_USED
		UnitMeasureType.MILES_DRIVEN -> UnitMeasureTypeViewData.MILES_DRIVEN
	}
