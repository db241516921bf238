/*
 * Declares a clock tied to a zone that is set through initZonedDateTime and may be absent, since
 * getZoneId can return null. It yields the current zoned date-time, its date and time parts, epoch
 * millis, and an abbreviation label for a date-time.
 */
package com.elterel.unitedrentals.infrastructure.time

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * The zone is nullable. zoneDateTimeAbbreviation of null means now.
 */
interface ZonedTimeProvider {

    fun initZonedDateTime(zoneId: ZoneId)

    fun getZoneId(): ZoneId?

    fun currentZonedDateTime(): ZonedDateTime

    fun currentZonedDate(): LocalDate

    fun currentZonedTime(): LocalTime

    fun currentTimeMillis(): Long

    fun zoneDateTimeAbbreviation(selectedDateTime: LocalDateTime?): String
}
