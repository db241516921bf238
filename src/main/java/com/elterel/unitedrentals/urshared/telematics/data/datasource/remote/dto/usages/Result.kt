/*
 * Holds one decoded telematics usage record for a piece of equipment: identifiers, battery
 * readings, meter and odometer values, and 7- and 28-day averages and utilization.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages

import kotlinx.serialization.Serializable

/**
 * No property has a default, so a missing key fails decoding unless the Json instance relaxes
 * this. Dates, times and received flags stay raw strings.
 */
@Serializable
data class Result(
    val accountId: String?,
    val batDate: String?,
    val batTime: String?,
    val batVoltage: Double?,
    val batteryUsed: Double?,
    val equipmentId: String?,
    val hoursReceived: String?,
    val inactive: Int?,
    val last28DaysAvgHrs: Double?,
    val last28DaysAvgMiles: Double?,
    val last28DaysUtil: Double?,
    val last7DaysAvgHrs: Double?,
    val last7DaysAvgMiles: Double?,
    val last7DaysUtil: Double?,
    val lowBattery: String?,
    val meter: Double?,
    val meterReading: Double?,
    val milesReceived: String?,
    val odometer: Double?,
    val reportedDateTime: String?,
    val requestId: String?,
    val simId: String?,
    val source: String?,
    val transId: String?,
    val unitMeasureReading2: Int?,
    val unitMeasureType: String?,
    val unitMeasureType2: String?
)
