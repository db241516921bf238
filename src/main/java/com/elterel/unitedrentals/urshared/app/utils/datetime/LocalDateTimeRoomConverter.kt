/*
 * Lets Room store LocalDateTime columns as epoch-millisecond Long values, converting both ways
 * through UTC.
 */
package com.elterel.unitedrentals.urshared.app.utils.datetime

import androidx.room.TypeConverter
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class LocalDateTimeRoomConverter {

    @TypeConverter
    fun toLocalDateTime(epochMillis: Long): LocalDateTime {
        return Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(TimeZone.UTC)
    }

    @TypeConverter
    fun fromLocalDateTime(localDateTime: LocalDateTime): Long {
        // Both directions use UTC, so a value round-trips to the millisecond with no
        // daylight-saving shifts, and finer fractions are dropped.
        return localDateTime.toInstant(TimeZone.UTC).toEpochMilliseconds()
    }
}
