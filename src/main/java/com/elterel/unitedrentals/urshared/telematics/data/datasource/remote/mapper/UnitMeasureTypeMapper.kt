/*
 * Translates the backend unit code into UnitMeasureType: "M" gives MILES_DRIVEN, and "H", null or
 * any other code gives HOURS_USED.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

class UnitMeasureTypeMapper {

    fun mapFromResult(unitMeasureTypeCode: String?): UnitMeasureType {
        return when (unitMeasureTypeCode) {
            "H" -> UnitMeasureType.HOURS_USED
            "M" -> UnitMeasureType.MILES_DRIVEN
            else -> {
                // unknown or missing codes fall back to hours
                UnitMeasureType.HOURS_USED
            }
        }
    }
}
