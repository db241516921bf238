/*
 * Holds one usage snapshot per equipment: battery data, meter and odometer readings, and 7- and
 * 28-day utilization and averages. It has no logic of its own, so nothing here checks or converts
 * any value, and date and time fields stay raw strings.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

/**
 * Every property is nullable and defaults to null, so a partial record or one built with no
 * arguments is valid; the generated equals compares all fields.
 */
data class GpsUsagesEntity(
  val id: Int? = null,
  val accountId: String? = null,
  val equipmentId: String? = null,
  val transId: String? = null,
  val source: String? = null,
  val simId: String? = null,
  val meterReading: Double? = null,
  val batteryUsed: Double? = null,
  val requestId: String? = null,
  val batDate: String? = null,
  val batTime: String? = null,
  val batVoltage: Double? = null,
  val lowBattery: String? = null,
  val unitMeasureType: String? = null,
  val unitMeasureType2: String? = null,
  val unitMeasureReading2: Int? = null,
  val inactive: Int? = null,
  val meter: Double? = null,
  val last7DaysUtil: Double? = null,
  val last28DaysUtil: Double? = null,
  val last7DaysAvgHrs: Double? = null,
  val last28DaysAvgHrs: Double? = null,
  val milesReceived: String? = null,
  val hoursReceived: String? = null,
  val odometer: Int? = null,
  val last7DaysAvgMiles: Int? = null,
  val last28DaysAvgMiles: Int? = null,
  val reportedDateTime: String? = null
)
