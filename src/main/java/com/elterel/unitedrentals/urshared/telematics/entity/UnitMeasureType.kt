/*
 * Names the two usage measures: hours used and miles driven.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

enum class UnitMeasureType {
    HOURS_USED,
    MILES_DRIVEN
}
