/*
 * Picks the reading that matches a unit type from a usage Result: meter for hours used and
 * odometer for miles driven. It throws a dedicated IllegalStateException subclass when that
 * reading is null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages.Result
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

class GpsMeasurementValueMapper {
    fun map(unitMeasureType: UnitMeasureType, result: Result): Double {
        return when (unitMeasureType) {
            UnitMeasureType.HOURS_USED -> result.meter ?: throw MeterNullPointerException()
            UnitMeasureType.MILES_DRIVEN -> result.odometer ?: throw OdometerNullPointerException()
        }
    }

    class MeterNullPointerException : IllegalStateException("Meter is null")
    class OdometerNullPointerException : IllegalStateException("Odometer is null")
}
