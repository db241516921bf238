/*
 * Wraps one GpsUsages value and adds no fields or behavior of its own.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

class GpsUsagesModel(
    val gpsUsages: GpsUsages,
)
