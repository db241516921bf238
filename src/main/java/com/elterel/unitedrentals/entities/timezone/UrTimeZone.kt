/*
 * Pairs a date-time held as UTC with an offset, to get the wall-clock time at that offset.
 */
package com.elterel.unitedrentals.entities.timezone

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

data class UrTimeZone(val localDateTime: LocalDateTime, val timeZoneOffset: ZoneOffset) {

    /**
     * E.g. 10:00 with +02:00 gives 12:00.
     */
    fun atDateTimeInZone(): LocalDateTime {
        val zone = ZonedDateTime
            .ofInstant(
                localDateTime.toInstant(ZoneOffset.UTC),
                timeZoneOffset
            )
        return zone.toLocalDateTime()
    }
}
