/*
 * Accepts AUTO, MANUAL, 1, 0 or 2 in any letter case through the shared LightTowerStatusValidator
 * check, and reduces them to just AUTO or MANUAL.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator

class ControlPanelModeStatusValidator : LightTowerStatusValidator() {

    override val validValues: List<String> =
        listOf(
            AUTO,
            MANUAL,
            AUTO_1,
            MANUAL_0,
            MANUAL_2
        )

    override val isCaseSensitive: Boolean = false

    /**
     * Runs only on values that already passed validation, so else catches MANUAL, 0 and 2; for
     * example "auto" and "1" both yield AUTO, while "2" yields MANUAL.
     */
    override fun mapValue(value: String): String = when(value.uppercase()) {
        AUTO, AUTO_1 -> AUTO
        else -> MANUAL
    }

    private companion object {
        private const val MANUAL = "MANUAL"
        private const val MANUAL_0 = "0"
        private const val MANUAL_2 = "2"
        private const val AUTO = "AUTO"
        private const val AUTO_1 = "1"
    }
}
