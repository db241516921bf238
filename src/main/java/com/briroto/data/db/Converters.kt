package com.briroto.data.db

import androidx.room.TypeConverter
import kotlin.time.Instant

/**
 * Instants are stored as epoch milliseconds, so ORDER BY and comparisons on the column follow time.
 */
class Converters {
    @TypeConverter
    fun fromInstant(instant: Instant?): Long? = instant?.toEpochMilliseconds()

    @TypeConverter
    fun toInstant(value: Long?): Instant? = value?.let { Instant.fromEpochMilliseconds(it) }
}
