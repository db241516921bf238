package com.elterel.unitedrentals.urshared.app.utils

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

/**
 * Provides access to the current time.
 */
interface SharedTimeProvider {
    /**
     * Returns the current local time.
     */
    fun currentLocalTime(): LocalTime

    /**
     * Returns the current local date.
     */
    fun currentLocalDate(): LocalDate

    /**
     * Returns the current local date-time.
     */
    fun currentLocalDateTime(): LocalDateTime

    /**
     * Returns the current time in milliseconds since the Unix epoch.
     */
    fun currentMillis(): Long
}
