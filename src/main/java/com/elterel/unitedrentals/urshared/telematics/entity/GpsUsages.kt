/*
 * Groups daily usage entries and the 7- and 28-day averages under one measure unit.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

class GpsUsages(
    val unitMeasureType: UnitMeasureType,
    val usages: List<UsageInDay>,
    val last7DayAverage: LastDayAverage,
    val last28DayAverage: LastDayAverage,
)
