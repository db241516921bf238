/*
 * Bundles one measure unit with a TelematicsStatus for each engine, power, fuel, odometer and
 * usage reading.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

/**
 * As a data class, its equality, hashing and copy cover all nineteen constructor properties, so
 * two snapshots are equal only when every reading matches.
 */
data class Telematics(
    val unitMeasureType: UnitMeasureType,
    val inactiveDays: TelematicsStatus,
    val batteryVoltage: TelematicsStatus,
    val fuelLevel: TelematicsStatus,
    val lastMeterChange: TelematicsStatus,
    val currentHourMeter: TelematicsStatus,
    val defLevel: TelematicsStatus,
    val powerLoad: TelematicsStatus,
    val coolantTemp: TelematicsStatus,
    val frequency: TelematicsStatus,
    val engineStatus: TelematicsStatus,
    val dpfStatus: TelematicsStatus,
    val lastDriven: TelematicsStatus,
    val projectedMiles: TelematicsStatus,
    val contractStartOdometer: TelematicsStatus,
    val currentOdometer: TelematicsStatus,
    val totalMilesDriven: TelematicsStatus,
    val controlPanelMode: TelematicsStatus,
    val lightStatus: TelematicsStatus
)
