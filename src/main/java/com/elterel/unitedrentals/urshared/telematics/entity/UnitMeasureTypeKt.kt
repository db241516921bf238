/*
 * Gives each usage measure its range: 0 to 24 for HOURS_USED and 0 to 100 for MILES_DRIVEN.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

val UnitMeasureType.minValue: Int
    get() = when (this) {
        UnitMeasureType.HOURS_USED -> 0
        UnitMeasureType.MILES_DRIVEN -> 0
    }

/**
 * Both getters use when with no else, so a new UnitMeasureType needs a branch in each.
 */
val UnitMeasureType.maxValue: Int
    get() = when (this) {
        UnitMeasureType.HOURS_USED -> 24
        UnitMeasureType.MILES_DRIVEN -> 100
    }
