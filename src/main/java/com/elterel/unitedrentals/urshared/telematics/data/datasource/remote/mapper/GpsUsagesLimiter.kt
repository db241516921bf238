/*
 * Turns a raw GPS usage reading into an Int held within the minValue..maxValue range of its
 * UnitMeasureType.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.roundUpToInt
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType
import com.elterel.unitedrentals.urshared.telematics.entity.maxValue
import com.elterel.unitedrentals.urshared.telematics.entity.minValue

class GpsUsagesLimiter {

    fun limitGpsUsageValue(value: Double, unitMeasureType: UnitMeasureType): Int {
        // The lower bound is applied last, so minValue wins if it ever exceeds maxValue.
        return value
            .roundUpToInt()
            .coerceAtMost(unitMeasureType.maxValue)
            .coerceAtLeast(unitMeasureType.minValue)
    }
}
