/*
 * Converts a telematics response DTO into a Telematics entity by turning each raw reading and its
 * timestamp into a TelematicsStatus. Each status is NotAvailable, a value with a time, a value
 * alone, or a time alone. Numeric readings become strings cut, not rounded, to two decimal places,
 * and timestamps go through DateParser. Control panel mode and light status are wrapped first and
 * then passed to their validators, while the unit type comes from UnitMeasureTypeMapper. A null
 * result throws IllegalStateException, and if every checked reading is NotAvailable, map throws
 * UrException with NO_DATA instead of returning.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.TelematicsDto
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator.ControlPanelModeStatusValidator
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator.LightStatusValidator
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsStatus

class TelematicsDataMapper(
    private val dateParser: DateParser,
    private val unitMeasureTypeMapper: UnitMeasureTypeMapper,
    private val controlPanelModeValidator: ControlPanelModeStatusValidator,
    private val lightStatusValidator: LightStatusValidator
) {

    fun map(dto: TelematicsDto): Telematics {
        // A missing result fails with a plain IllegalStateException, unlike the UrException
        // NO_DATA thrown further down when the result exists but holds no readings.
        val telematicsData = dto.result ?: throw IllegalStateException("Result was null value")
        with(telematicsData) {

            val lastMeterChange = createTelemetryTime(this.lastMeterChange)
            // Engine status depends on lastMeterChange as well as its own value and time: if
            // lastMeterChange is null or empty, the status is NotAvailable even when
            // engineDisplayOn and engineDisplayOnDateTime are both present.
            val engineDisplayOn =
                createTelemetryTimeDataForEngDispOn(
                    this.engineDisplayOn,
                    this.engineDisplayOnDateTime,
                    this.lastMeterChange
                )

            // Fuel level and battery voltage arrive as Doubles and are cut directly, so 12.679
            // becomes "12.67". The string readings below go through displayAsDouble instead.
            val fuelLevel =
                createTelemetryTimeData(this.fuelLevel?.truncateDecimalPlaces(2), this.fuelDateTime)

            val batteryVoltage = createTelemetryTimeData(
                this.batteryVoltage?.truncateDecimalPlaces(2),
                this.batteryDateTime
            )

            val coolantTemp =
                createTelemetryTimeData(
                    this.coolantTemp?.displayAsDouble(2),
                    this.coolantTempDateTime
                )

            val defaultFluidLevel =
                createTelemetryTimeData(
                    this.defaultFluidLevel?.displayAsDouble(2),
                    this.defaultFluidLevelDateTime
                )

            val frequency = createTelemetryTimeData(this.frequency?.displayAsDouble(2), this.frequencyDateTime)

            val powerLoad =
                createTelemetryTimeData(
                    this.powerLoad?.displayAsDouble(2),
                    this.powerLoadDateTime
                )

            //no date time for inactive property
            val inactiveDays = createTelemetryData(this.inactive?.toString())

            val hoursUsed = createTelemetryData(this.hourMeterValue?.displayAsDouble(2))

            val odometerTotalMileage = createTelemetryData(this.odometer?.displayAsDouble(2))

            val dpfStatus = createTelemetryTimeData(this.dpfDescription, this.dpfStatusDateTime)

            // Only null makes this NotAvailable, because createTelemetryTime does not check for an
            // empty string.
            val lastOdometerChange = createTelemetryTime((this.lastOdometerChangeDateTime))

            val milesDriven = createTelemetryData(this.milesDriven?.displayAsDouble(2))

            val projectedRentalMiles =
                createTelemetryData(this.projectedRentalMiles?.displayAsDouble(2))

            val currentOdometer =
                createTelemetryData(
                    this.currentOdometer?.displayAsDouble(2)
                )

            // Unknown or missing unit codes come back as HOURS_USED, so unitMeasureType always has
            // a value.
            val unitMeasureType = unitMeasureTypeMapper.mapFromResult(unitMeasureTypeCode)

            val controlPanelMode = controlPanelModeValidator.validate(
                createTelemetryTimeData(this.controlPanelMode, this.controlPanelModeDateTime)
            )

            val lightStatus = lightStatusValidator.validate(
                createTelemetryTimeData(this.lightStatus, this.lightStatusDateTime)
            )

            val telematics = Telematics(
                unitMeasureType = unitMeasureType,
                inactiveDays = inactiveDays,
                batteryVoltage = batteryVoltage,
                fuelLevel = fuelLevel,
                lastMeterChange = lastMeterChange,
                currentHourMeter = hoursUsed,
                defLevel = defaultFluidLevel,
                powerLoad = powerLoad,
                coolantTemp = coolantTemp,
                frequency = frequency,
                engineStatus = engineDisplayOn,
                dpfStatus = dpfStatus,
                lastDriven = lastOdometerChange,
                projectedMiles = projectedRentalMiles,
                currentOdometer = currentOdometer,
                contractStartOdometer = odometerTotalMileage,
                totalMilesDriven = milesDriven,
                controlPanelMode = controlPanelMode,
                lightStatus = lightStatus
            )
            // The check covers sixteen of the statuses but leaves out unitMeasureType,
            // controlPanelMode and lightStatus, so readings in those alone still lead to the
            // NO_DATA exception.
            if (telematics.areAllFieldsNotAvailable()) {
                throw UrException(errorType = ErrorType.NO_DATA, innerException = IllegalStateException("All telematics are not available"))
            }
            return telematics
        }
    }

    /**
     * Returns true only when every listed status equals NotAvailable, so a single value, time, or
     * value-and-time status makes it false.
     */
    private fun Telematics.areAllFieldsNotAvailable(): Boolean {
        return listOf(
            inactiveDays,
            batteryVoltage,
            fuelLevel,
            lastMeterChange,
            currentHourMeter,
            defLevel,
            powerLoad,
            coolantTemp,
            frequency,
            engineStatus,
            dpfStatus,
            lastDriven,
            projectedMiles,
            contractStartOdometer,
            currentOdometer,
            totalMilesDriven
        ).all { it == TelematicsStatus.NotAvailable }
    }

    /**
     * Works on Double.toString and drops the extra fraction digits without rounding. For example,
     * 3.14159 with numOfDec 2 splits into "3" and "14159" and gives "3.14".
     */
    private fun Double.truncateDecimalPlaces(numOfDec: Int): String {
        val split = this.toString().split(".")

        if (split.size == 2) {
            val before = split[0]
            val after = split[1]

            // Fractions already at or under the limit are not touched, so 2.5 stays "2.5".
            if (after.length > numOfDec) {
                val truncatedAfter = after.substring(0, numOfDec)
                return "$before.$truncatedAfter"

            }
        }
        // Values that need no cutting keep the toString form, so 5.0 is returned as "5.0", not
        // "5".
        return this.toString()
    }

    /**
     * A string with no dot is returned unchanged, even if it is not numeric: "42" stays "42",
     * while "7.256" parses to 7.256 and comes back as "7.25".
     */
    private fun String.displayAsDouble(numOfDec: Int): String {
        if (this.contains(".").not()) return this
        // values that don't parse as a number are shown as empty
        return this.toDoubleOrNull()?.let {
            it.truncateDecimalPlaces(numOfDec)
        } ?: ""
    }

    private fun createTelemetryTimeData(
        telemetryField: String?,
        date: String? = null,
    ): TelematicsStatus {
        // Both the value and its time must be non-empty, and a blank value or missing date makes
        // the whole reading NotAvailable. The date is parsed only after both checks pass.
        return if (telemetryField.isNullOrEmpty() || date.isNullOrEmpty()) {
            TelematicsStatus.NotAvailable
        } else {
            TelematicsStatus.TelemetryDateTime(telemetryField, dateParser.toLocalDateTime(date))
        }
    }

    private fun createTelemetryTimeDataForEngDispOn(
        telemetryField: String?,
        date: String? = null,
        lastChangedAt: String? = null,
    ): TelematicsStatus {
        // The gate is the separate lastChangedAt timestamp. Only when it is present do the value
        // and date get the usual both-required check.
        return if (lastChangedAt.isNullOrEmpty()) {
            TelematicsStatus.NotAvailable
        } else {
            createTelemetryTimeData(telemetryField, date)
        }
    }

    private fun createTelemetryData(
        telemetryField: String?,
    ): TelematicsStatus {
        // Used for readings that have no timestamp of their own. An empty string counts as missing
        // here, just as null does.
        return if (telemetryField.isNullOrEmpty()) {
            TelematicsStatus.NotAvailable
        } else {
            TelematicsStatus.TelemetryData(telemetryField)
        }
    }

    /**
     * Builds a time-only status; unlike the value helpers, only null counts as missing here.
     */
    private fun createTelemetryTime(date: String?): TelematicsStatus {
        return if (date == null) TelematicsStatus.NotAvailable else TelematicsStatus.TelemetryTime(
            dateParser.toLocalDateTime(date)
        )
    }
}
