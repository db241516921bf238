/*
 * Converts between Date or ZonedDateTime and text using SimpleDateFormat and ThreeTenBP
 * formatters. Each call builds a new formatter, so no formatter state is shared between callers,
 * and locale and time zone default to the device's settings.
 */
package com.elterel.unitedrentals.data.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object DateFormatter {
    /**
     * Four-digit year, a literal T separator, seconds, and an ISO offset such as +02:00 or Z
     * through XXX.
     */
    const val MERCATOR_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

    fun zonedDateTimeToString(zonedDateTime: ZonedDateTime, pattern: String): String {
        return zonedDateTime.format(DateTimeFormatter.ofPattern(pattern))
    }

    fun stringToDate(
        dateString: String?,
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault(),
    ): Date {
        // Null input is parsed as an empty string, so it fails the same way unparseable text does
        // instead of returning null.
        return SimpleDateFormat(MERCATOR_DATE_TIME_PATTERN, locale)
            .also {
                it.timeZone = timeZone
            }
            .parse(dateString ?: "")!!
    }

    fun dateToString(
        date: Date,
        pattern: String,
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault(),
    ): String {
        return date.let {
            SimpleDateFormat(pattern, locale)
                .also {
                    // The zone decides which wall-clock time is printed, so one Date yields
                    // different text in different zones.
                    it.timeZone = timeZone
                }
                .format(date)
        }
    }

    fun stringToDate(
        dateString: String,
        pattern: String,
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault()
    ): Date {
        return SimpleDateFormat(pattern, locale)
            .also {
                it.timeZone = timeZone
            }
            .parse(dateString)!!
    }
}
