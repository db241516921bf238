/*
 * Date helpers built on the system clock: they build an inclusive window of days starting today
 * and check whether an instant falls inside it.
 */
package com.elterel.unitedrentals.urshared.app.utils.extension

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * Any fraction of a second is dropped, so 14:05:09.5 ends in T14:05:09.
 */
fun LocalDateTime.toShortIsoString(): String =
    format(LocalDateTime.Format { byUnicodePattern("yyyy-MM-dd'T'HH:mm:ss") })

/**
 * The range is closed and uses the system zone, so the default of 3 covers four days, today
 * included.
 */
fun getUpcomingDateRange(howManyDays: Int = 3) =
    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.let { today ->
        today..today.plus(DatePeriod(days = howManyDays))
    }

/**
 * A null instant gives false. The instant and today are both read in the same zone, so the zone
 * chosen can change which day matches.
 */
fun Instant?.inUpcomingDateRange(
    howManyDays: Int = 3,
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): Boolean = this?.let {
    val givenDate = it.toLocalDateTime(timeZone).date
    val today = timeZone.currentTime().date
    return (today..today.plus(DatePeriod(days = howManyDays))).contains(givenDate)
} ?: false

fun TimeZone.currentTime(): LocalDateTime = Clock.System.now().toLocalDateTime(this)
