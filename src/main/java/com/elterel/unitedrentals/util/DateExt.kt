/*
 * Converts between the ThreeTen backport types, java.util.Date, epoch millis and
 * kotlin.time.Instant, and measures gaps between LocalDateTime values. Conversions that take no
 * zone use ZoneId.systemDefault(), so the same input can give different results on devices in
 * different zones, while the UTC helpers fix the zone. getDurationTimeBetween builds on the
 * non-negative gap helpers to pick one display unit, and the toStringFormatted overloads share one
 * pattern and AM/PM rule.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import java.sql.Timestamp
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.comparisons.maxOf
import kotlin.math.abs
import kotlin.time.Instant
import kotlin.time.toJavaInstant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

fun LocalDateTime.toEpochMillis(): Long {
    return this.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

fun Instant.toLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    // Goes through epoch milliseconds, so any precision below a millisecond is dropped.
    return LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(this.toJavaInstant().toEpochMilli()), zoneId)
}

fun LocalDateTime.getAbsHoursBetween(other: LocalDateTime): Long {
    // toHours truncates toward zero before abs is applied, so a gap of minus 90 minutes gives 1.
    return abs(Duration.between(this, other).toHours())
}

fun LocalDateTime.getNotNegativeHoursBetween(other: LocalDateTime): Long {
    // Returns 0 when this is after other, as do the minute and day helpers below; each truncates
    // partial units, so 119 minutes gives 1 hour.
    return if (this > other) 0 else Duration.between(this, other).toHours()
}

fun LocalDateTime.getNotNegativeMinutesBetween(other: LocalDateTime): Long {
    return if (this > other) 0 else Duration.between(this, other).toMinutes()
}

fun LocalDateTime.getNotNegativeDaysBetween(other: LocalDateTime): Long {
    return if (this > other) 0 else Duration.between(this, other).toDays()
}

fun latestOf(first: LocalDateTime, other: LocalDateTime): LocalDateTime {
    return maxOf(first, other)
}

/**
 * Picks the largest unit with at least one whole step: 30 minutes gives 30 MINUTES, 90 minutes
 * gives 1 HOURS, 50 hours gives 2 DAYS, and a reversed pair gives 0 MINUTES.
 */
fun LocalDateTime.getDurationTimeBetween(other: LocalDateTime): DurationWithTimeUnit {
    return when {
        getNotNegativeHoursBetween(other) < 1 -> {
            DurationWithTimeUnit(getNotNegativeMinutesBetween(other).toInt(), TimeUnit.MINUTES)
        }

        getNotNegativeDaysBetween(other) < 1 -> {
            DurationWithTimeUnit(getNotNegativeHoursBetween(other).toInt(), TimeUnit.HOURS)
        }

        else -> {
            DurationWithTimeUnit(getNotNegativeDaysBetween(other).toInt(), TimeUnit.DAYS)
        }
    }
}

/**
 * Zeroes the time fields in the default Calendar zone, giving local midnight of the same day.
 */
fun Date.atStartOfDay(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    return calendar.time
}

fun Date.toLocalDateTime(): LocalDateTime {
    return org.threeten.bp.Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDateTime()
}

fun Date.toLocalDateTime(zoneId: ZoneId): LocalDateTime {
    return org.threeten.bp.Instant.ofEpochMilli(this.time).atZone(zoneId).toLocalDateTime()
}

fun LocalDateTime.toDate(): Date {
    return Date(toEpochMillis())
}

/**
 * Pattern letters aa become a, and any am or pm in the output is upper-cased; a null receiver
 * gives an empty string.
 */
fun LocalDateTime?.toStringFormatted(pattern: String) =
    this?.format(DateTimeFormatter.ofPattern(pattern.replace("aa", "a")))?.replace("am", "AM")
        ?.replace("pm", "PM")
        .orEmpty()

fun LocalDate?.toStringFormatted(pattern: String) = this?.let {
    val dateTimeFormatter = DateTimeFormatter.ofPattern(pattern.replace("aa", "a"))
    it.format(dateTimeFormatter).replace("am", "AM")
        .replace("pm", "PM")
} ?: ""

fun LocalTime?.toStringFormatted(pattern: String): String = this?.let {
    val dateTimeFormatter = DateTimeFormatter.ofPattern(pattern.replace("aa", "a"))
    it.format(dateTimeFormatter).replace("am", "AM")
        .replace("pm", "PM")
} ?: ""

fun LocalDate.toDate(): Date {
    return Date(this.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
}

fun LocalDate.toStartOfDayMillis(): Long {
    // Local midnight read in the system zone, unlike the UTC variant below.
    return atStartOfDay().toEpochMillis()
}

fun LocalDate.toStartOfDayMillisUTC(): Long {
    // Treats the date's midnight as UTC whatever the device zone; toLocalDateFromUTC maps such a
    // value back to the same date.
    return atStartOfDay()
        .atZone(ZoneOffset.UTC)
        .toInstant()
        .toEpochMilli()
}

/**
 * Gives 23:00 UTC on the date, not its last millisecond.
 */
fun LocalDate.toLastHourOfDayMillisUTC(): Long {
    return atStartOfDay()
        .plusHours(23)
        .atZone(ZoneOffset.UTC)
        .toInstant()
        .toEpochMilli()
}

fun Date.toLocalDate(): LocalDate {
    return org.threeten.bp.Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDate()
}

fun ZonedDateTime.toDate(): Date {
    return Date(this.toInstant().toEpochMilli())
}

fun ZonedDateTime.atSystemDefaultZone(): LocalDateTime {
    return this.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
}

fun Date.toLocalDate(zoneId: ZoneId): LocalDate {
    return org.threeten.bp.Instant.ofEpochMilli(this.time).atZone(zoneId).toLocalDate()
}

fun Long.toLocalDate(): LocalDate {
    // Timestamp is a Date, so this resolves to Date.toLocalDate() above and uses the system
    // default zone.
    return Timestamp(this).toLocalDate()
}

fun Long.toLocalDateFromUTC(): LocalDate {
    return org.threeten.bp.Instant.ofEpochMilli(this).atZone(ZoneId.of("UTC")).toLocalDate()
}

fun Long.toZonedDateTimeAtZone(zoneId: ZoneId): ZonedDateTime {
    return org.threeten.bp.Instant.ofEpochMilli(this).atZone(zoneId)
}

/**
 * Convert a [kotlin.time.Instant] to a [org.threeten.bp.LocalDateTime]
 * with the system default [org.threeten.bp.ZoneId].
 * @return A [LocalDateTime] in the system zone.
 */
fun kotlin.time.Instant.atSystemDefaultZone(): LocalDateTime =
    this.toLocalDateTime(TimeZone.currentSystemDefault()).toLocalDateTimeThreeTen()
