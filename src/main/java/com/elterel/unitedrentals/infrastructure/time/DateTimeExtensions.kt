/*
 * Converts local dates and date-times between kotlinx.datetime and ThreeTenBP field by field, with
 * no time zone involved, so nanoseconds are kept. The one exception turns a date into epoch millis
 * at its start of day.
 */
package com.elterel.unitedrentals.infrastructure.time

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.number
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

fun LocalDateTime.toLocalDateTimeThreeTen(): org.threeten.bp.LocalDateTime = org.threeten.bp.LocalDateTime.of(
    year,
    month.number,
    day,
    hour,
    minute,
    second,
    nanosecond
)

fun LocalDateTime.toLocalDateThreeTen(): LocalDate = LocalDate.of(
    year,
    month.number,
    day
)

fun org.threeten.bp.LocalDateTime.toLocalDatetimeKotlinDateTime(): kotlinx.datetime.LocalDateTime =
    kotlinx.datetime.LocalDateTime(
        year,
        monthValue,
        dayOfMonth,
        hour,
        minute,
        second,
        nano
    )

fun org.threeten.bp.LocalDate.toLocalDateKotlinDate(): kotlinx.datetime.LocalDate =
    kotlinx.datetime.LocalDate(
        year,
        monthValue,
        dayOfMonth
    )

fun kotlinx.datetime.LocalDate.toLocalDateThreeTen(): LocalDate = LocalDate.of(
    year,
    month.number,
    day
)

/**
 * Midnight is resolved in the device's default zone, so results differ by zone; for example, the
 * same date gives a value two hours smaller under UTC+2 than under UTC.
 */
fun kotlinx.datetime.LocalDate.millisAtStartOfDay(): Long =
    toLocalDateThreeTen().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
