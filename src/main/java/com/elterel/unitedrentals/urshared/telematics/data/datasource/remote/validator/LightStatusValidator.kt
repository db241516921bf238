/*
 * Accepts ON, OFF, 1 or 0 in any letter case through the shared LightTowerStatusValidator check,
 * and reduces them to just ON or OFF.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator

class LightStatusValidator : LightTowerStatusValidator() {

    override val validValues: List<String> =
        listOf(
            ON,
            ON_1,
            OFF,
            OFF_0
        )

    override val isCaseSensitive: Boolean = false

    /**
     * Runs only on values that already passed validation, so else catches OFF and 0; for example
     * "on" and "1" both yield ON.
     */
    override fun mapValue(value: String): String = when(value.uppercase()) {
        ON, ON_1 -> ON
        else -> OFF
    }

    private companion object {
        private const val ON = "ON"
        private const val ON_1 = "1"
        private const val OFF = "OFF"
        private const val OFF_0 = "0"
    }
}
