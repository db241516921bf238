/*
 * Holds one set of telematics readings as decoded by kotlinx.serialization, pairing most
 * measurements with their own timestamp field. Values stay as raw strings except battery voltage,
 * fuel level and inactive, which are typed as numbers.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties marked with SerialName are read from the shorter JSON keys, and the rest use the
 * property name as the key. No property has a default, so a missing key fails decoding unless the
 * Json instance is configured to allow it, while an explicit null is accepted.
 */
@Serializable
data class Result(
    @SerialName("batDateTime")
    val batteryDateTime: String?,
    @SerialName("batVoltage")
    val batteryVoltage: Double?,
    val coolantTemp: String?,
    val coolantTempDateTime: String?,
    val currentOdometer: String?,
    val odometer: String?,
    @SerialName("defFluidLevel")
    val defaultFluidLevel: String?,
    @SerialName("defFluidLevelDateTime")
    val defaultFluidLevelDateTime: String?,
    @SerialName("dpfDesc")
    val dpfDescription: String?,
    val dpfStatusDateTime: String?,
    @SerialName("engDispOn")
    val engineDisplayOn: String?,
    @SerialName("engDispOnDateTime")
    val engineDisplayOnDateTime: String?,
    val frequency: String?,
    val frequencyDateTime: String?,
    val fuelDateTime: String?,
    val fuelLevel: Double?,
    @SerialName("hmCode")
    val unitMeasureTypeCode: String?,
    @SerialName("hmValue")
    val hourMeterValue: String?,
    val inactive: Int?,
    val lastMeterChange: String?,
    val lastOdometerChangeDateTime: String?,
    val milesDriven: String?,
    val powerLoad: String?,
    val powerLoadDateTime: String?,
    val projectedRentalMiles: String?,

    val controlPanelMode: String?,
    val controlPanelModeDateTime: String?,

    val lightStatus: String?,
    val lightStatusDateTime: String?

)
