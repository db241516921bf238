/*
 * Builds the usage-average rows, the 7-day average and then the 28-day average, from a GpsUsages
 * record. Each average is shown only when it is the available variant, so the result holds zero,
 * one or two items. The value text is hours or miles depending on the record's unit measure type.
 * An excess-use alert is attached when the average utilisation is strictly above 100.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.helpers

import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.UsagesAverageViewData
import com.elterel.unitedrentals.equipment.detail.textprovider.TelematicsTextProvider
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsages
import com.elterel.unitedrentals.urshared.telematics.entity.LastDayAverage
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

class UsagesAverageFactory(val textProvider: TelematicsTextProvider) {

    /**
     * Labels are fetched once and paired positionally with their averages, so the 7-day row always
     * precedes the 28-day row when both exist.
     */
    fun create(gpsUsages: GpsUsages): List<UsagesAverageViewData> {
        val result = mutableListOf<UsagesAverageViewData>()
        val meterType: UnitMeasureType = gpsUsages.unitMeasureType
        val lastSevenDaysLabel = textProvider.getLast7DaysAvgName()
        val lastTwentyEightDaysLabel = textProvider.getLast28DaysAvgName()

        getListItem(gpsUsages.last7DayAverage, lastSevenDaysLabel, meterType)?.let {
            result.add(it)
        }
        getListItem(gpsUsages.last28DayAverage, lastTwentyEightDaysLabel, meterType)?.let {
            result.add(it)
        }
        return result
    }

    private fun getListItem(
        lastDayAverage: LastDayAverage,
        name: String,
        meterType: UnitMeasureType
    ): UsagesAverageViewData? {
        // Every non-available variant maps to null, and create drops it.
        return when (lastDayAverage) {
            is LastDayAverage.AvailableLastDayAverage -> {
                val valueWithUnit = getAverageWithUnit(lastDayAverage, meterType)
                val alert = getAlert(lastDayAverage.lastDayAverageUtil)
                UsagesAverageViewData(
                    name = name,
                    value = valueWithUnit,
                    alert = alert
                )
            }
            else -> null
        }
    }

    private fun getAverageWithUnit(
        lastDayAverage: LastDayAverage.AvailableLastDayAverage,
        meterType: UnitMeasureType
    ): String {
        // Only HOURS_USED is formatted in hours. Every other type uses miles, passing the integer
        // average and its string form to getMiPostfix.
        return when (meterType) {
            UnitMeasureType.HOURS_USED -> {
                textProvider.getHrsPostfix(lastDayAverage.lastDayAverageHours)
            } else -> {
                textProvider.getMiPostfix(
                    lastDayAverage.lastDayAverageMiles,
                    lastDayAverage.lastDayAverageMiles.toString()
                )
            }
        }
    }

    private fun getAverageValue(
        lastDayAverage: LastDayAverage.AvailableLastDayAverage,
        meterType: UnitMeasureType
    ): Int = when (meterType) {
        UnitMeasureType.HOURS_USED -> {
            lastDayAverage.lastDayAverageHours
        } else -> {
            lastDayAverage.lastDayAverageMiles
        }
    }

    /**
     * A null utilisation gives no alert. The comparison is strict and done on doubles, so 100
     * gives null while 100.5 gives the excess-use text.
     */
    private fun getAlert(
        value: Number?,
        limit: Int = ALERT_LIMIT
    ): String? {
        return value?.let {
            if (it.toDouble() > limit) {
                textProvider.getExcessUse()
            } else {
                null
            }
        }
    }

    companion object {
        /**
         * The utilisation threshold in getAlert. A value must exceed it, not merely equal it, to
         * raise the alert.
         */
        private const val ALERT_LIMIT = 100
    }
}
