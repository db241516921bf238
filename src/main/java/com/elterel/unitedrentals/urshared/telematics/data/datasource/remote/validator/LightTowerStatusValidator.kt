/*
 * Checks a TelematicsStatus against a subclass's list of accepted strings and rewrites accepted
 * values through that subclass's mapping, while rejected values become NotAvailable. Subclasses
 * supply validValues, isCaseSensitive and mapValue. Only the TelemetryDateTime variant is
 * inspected; all other variants are returned unchanged.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator

import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsStatus

abstract class LightTowerStatusValidator {
    fun validate(telematicsStatus: TelematicsStatus): TelematicsStatus =
        when (telematicsStatus) {
            is TelematicsStatus.TelemetryDateTime ->
                if (validValues.areValidValues(telematicsStatus.value)) {
                    // copy keeps the status's other fields and swaps in only the mapped string.
                    telematicsStatus.copy(value = mapValue(telematicsStatus.value))
                } else {
                    TelematicsStatus.NotAvailable
                }

            else -> telematicsStatus
        }

    abstract val validValues: List<String>
    abstract val isCaseSensitive: Boolean
    abstract fun mapValue(value: String): String

    private fun List<String>.areValidValues(value: String): Boolean =
        this.any {
            // With isCaseSensitive false, ignoreCase is true, so "off" matches OFF.
            it.equals(value, ignoreCase = isCaseSensitive.not())
        }
}
