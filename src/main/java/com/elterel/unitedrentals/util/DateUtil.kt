/*
 * Extension functions that convert between java.util.Date, epoch milliseconds and ThreeTenBP
 * date-time types, compute spans between two LocalDateTime values, and format dates as text. The
 * span helpers clamp to zero when the receiver is later than the argument, and
 * getDurationTimeBetween uses them to pick minutes, hours or days. Conversions from Date or Long
 * use the system default zone unless a zone is passed or UTC is named. The formatters return an
 * empty string for a null receiver.
 */
package com.elterel.unitedrentals.util

import java.sql.Timestamp
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Order of the two values does not matter; partial hours are truncated toward zero.
 */
fun LocalDateTime.getAbsHoursBetween(other: LocalDateTime) = abs(Duration.between(this, other).toHours())

/**
 * Whole hours are truncated, so 10:00 to 12:59 gives 2; a receiver after other gives 0, never a
 * negative value.
 */
fun LocalDateTime.getNotNegativeHoursBetween(other: LocalDateTime): Long =
    if (this.isAfter(other)) {
        0
    } else {
        Duration.between(this, other).toHours()
    }

fun LocalDateTime.getNotNegativeMinutesBetween(other: LocalDateTime): Long =
    if (this.isAfter(other)) {
        0
    } else {
        Duration.between(this, other).toMinutes()
    }

fun LocalDateTime.getNotNegativeDaysBetween(other: LocalDateTime): Long =
    if (this.isAfter(other)) {
        0
    } else {
        Duration.between(this, other).toDays()
    }

/**
 * Hours 0 give minutes (45 min -> 45 MINUTES), 1 to 23 hours give HOURS, and 24 hours or more give
 * whole DAYS (24h30m -> 1 DAYS, 30h -> 1 DAYS); a receiver after other gives 0 MINUTES.
 */
fun LocalDateTime.getDurationTimeBetween(other: LocalDateTime): DurationWithTimeUnit =
    when (val valueOfHours = getNotNegativeHoursBetween(other)) {
        in Long.MIN_VALUE..0L -> // The value is less than 1.
            DurationWithTimeUnit(getNotNegativeMinutesBetween(other).toInt(), TimeUnit.MINUTES)
            in 1..24L -> // The value is between 1 and 24 inclusive.
            if (getNotNegativeDaysBetween(other) < 1) {
                DurationWithTimeUnit(valueOfHours.toInt(), TimeUnit.HOURS)
            } else {
                DurationWithTimeUnit(getNotNegativeDaysBetween(other).toInt(), TimeUnit.DAYS)
            }
        else -> { // The value is greater than 24.
            DurationWithTimeUnit(getNotNegativeDaysBetween(other).toInt(), TimeUnit.DAYS)
        }
    }

fun Date.toLocalDateTime(): LocalDateTime {
    return Instant.ofEpochMilli(time)
        .atZone(ZoneId.systemDefault())
        .toLocalDateTime()
}

fun Date.toLocalDateTime(zoneId: ZoneId): LocalDateTime {
    return Instant.ofEpochMilli(time)
        .atZone(zoneId)
        .toLocalDateTime()
}

fun LocalDateTime.toDate(): Date {
    return Date(this.toEpochMillis())
}

fun LocalDateTime?.toStringFormatted(pattern: String) = this?.let {
    // ThreeTenBP rejects "aa" as too many pattern letters, so it is reduced to "a"; lowercase
    // am/pm in the output are then uppercased.
    val dateTimeFormatter = DateTimeFormatter.ofPattern(pattern.replace("aa", "a"))
    it.format(dateTimeFormatter).replace("am", "AM")
        .replace("pm", "PM")
} ?: ""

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
    return Date(atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
}

fun LocalDate.toStartOfDayMillis() = atStartOfDay().toEpochMillis()

/**
 * Midnight is read as UTC rather than the device zone, so the result does not depend on the system
 * default zone.
 */
fun LocalDate.toStartOfDayMillisUTC() = atStartOfDay().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()

/**
 * This is 23:00 UTC on the date, one hour before the end of the day, not 23:59:59.
 */
fun LocalDate.toLastHourOfDayMillisUTC() =
    atStartOfDay().plusHours(23).atZone(ZoneOffset.UTC).toInstant().toEpochMilli()

fun Date.toLocalDate(): LocalDate {
    return Instant.ofEpochMilli(time)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
}

fun ZonedDateTime.toDate(): Date {
    return Date(this.toInstant().toEpochMilli())
}

/**
 * Moves to the same instant in the system zone, then drops the zone.
 */
fun ZonedDateTime.atSystemDefaultZone(): LocalDateTime {
    return LocalDateTime.from(this.withZoneSameInstant(ZoneId.systemDefault()))
}

fun Date.toLocalDate(zoneId: ZoneId): LocalDate {
    return Instant.ofEpochMilli(time)
        .atZone(zoneId)
        .toLocalDate()
}

/**
 * Timestamp is a Date, so this resolves to Date.toLocalDate() above and uses the system default
 * zone, unlike toLocalDateFromUTC.
 */
fun Long.toLocalDate() = Timestamp(this).toLocalDate()

fun Long.toLocalDateFromUTC() = Instant.ofEpochMilli(this).atZone(ZoneId.of("UTC")).toLocalDate()

fun Long.toZonedDateTimeAtZone(zoneId: ZoneId) = Instant.ofEpochMilli(this).atZone(zoneId)
