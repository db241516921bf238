/*
 * Supplies the current moment as a ThreeTenBP local date-time, date or time, or as epoch
 * milliseconds.
 */
package com.elterel.unitedrentals.infrastructure.time

interface TimeProvider {
    fun currentLocalDateTime(): org.threeten.bp.LocalDateTime
    fun currentLocalDate(): org.threeten.bp.LocalDate
    fun currentTime(): org.threeten.bp.LocalTime
    fun currentTimeMillis(): Long
}
