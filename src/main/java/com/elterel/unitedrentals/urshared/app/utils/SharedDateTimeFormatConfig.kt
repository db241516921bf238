package com.elterel.unitedrentals.urshared.app.utils

/**
 * Provides configuration for formatting date and time.
 *
 * Use the predefined companion functions to get default configuration values.
 *
 * @property dateStyle The [SharedDateFormatStyle] to use for the date component.
 * @property timeStyle The [SharedDateFormatStyle] to use for the time component.
 * @property timeZone The [SharedDateTimezoneStyle] to use for the time zone component.
 * @property customDateStyle An optional [SharedCustomDateFormatStyle] for a non-native format.
 * @property reversedOrder If `true`, the order of date and time will be reversed in the output string.
 */
data class SharedDateTimeFormatConfig(
    val dateStyle: SharedDateFormatStyle? = null,
    val timeStyle: SharedDateFormatStyle? = null,
    val timeZone: SharedDateTimezoneStyle? = null,
    val customDateStyle: SharedCustomDateFormatStyle? = null,
    val reversedOrder: Boolean = false
) {
    /**
     * Every preset returns a new instance; since this is a data class, two presets with the same
     * fields compare equal.
     */
    companion object {
        // --- Date Time Combinations ---

        fun dateTimeShort() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.SHORT,
            timeStyle = SharedDateFormatStyle.SHORT
        )

        /**
         * Uses the same styles as dateTimeShort; only reversedOrder differs, so the time is placed
         * before the date.
         */
        fun timeDateShort() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.SHORT,
            timeStyle = SharedDateFormatStyle.SHORT,
            reversedOrder = true
        )

        // --- Custom Date Formats ---

        fun dateNoYear() = SharedDateTimeFormatConfig(
            customDateStyle = SharedCustomDateFormatStyle.MONTH_AND_DAY
        )

        fun dateNoDay() = SharedDateTimeFormatConfig(
            customDateStyle = SharedCustomDateFormatStyle.MONTH_AND_YEAR
        )

        fun dayNameAndDay() = SharedDateTimeFormatConfig(
            customDateStyle = SharedCustomDateFormatStyle.DAY_NAME_SHORT_AND_DAY
        )

        fun monthName() = SharedDateTimeFormatConfig(
            customDateStyle = SharedCustomDateFormatStyle.MONTH_NAME
        )

        // --- Date Formats ---
        fun dateShort() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.SHORT
        )

        fun dateMedium() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.MEDIUM
        )

        fun dateLong() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.LONG
        )

        fun dateFull() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.FULL
        )

        // --- Time and Time Zone Formats ---
        fun timeShort() = SharedDateTimeFormatConfig(
            timeStyle = SharedDateFormatStyle.SHORT
        )

        /**
         * TEXT_SHORT gives the abbreviated zone name, as in "PST", rather than a GMT offset.
         */
        fun timeShortWithTimeZone() = SharedDateTimeFormatConfig(
            timeStyle = SharedDateFormatStyle.SHORT,
            timeZone = SharedDateTimezoneStyle.TEXT_SHORT
        )

        /**
         * Same as dateTimeShort, plus the abbreviated zone name.
         */
        fun dateTimeShortWithZoneAbbreviation() = SharedDateTimeFormatConfig(
            dateStyle = SharedDateFormatStyle.SHORT,
            timeStyle = SharedDateFormatStyle.SHORT,
            timeZone = SharedDateTimezoneStyle.TEXT_SHORT
        )
    }
}
