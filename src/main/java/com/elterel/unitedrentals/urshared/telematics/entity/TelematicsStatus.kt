/*
 * Describes what telemetry is known for a unit: nothing, a value with its date-time, only a
 * date-time, or only a value.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

import kotlinx.datetime.LocalDateTime

sealed class TelematicsStatus {
    object NotAvailable : TelematicsStatus()

    data class TelemetryDateTime(val value: String, val dateTime: LocalDateTime) : TelematicsStatus()

    data class TelemetryTime(val dateTime: LocalDateTime) : TelematicsStatus()

    data class TelemetryData(val value: String) : TelematicsStatus()
}
