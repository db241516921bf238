/*
 * Defines the app's date and time formatting contract on top of the shared formatter. Callers can
 * format zoned, local date-time or plain date values with a SharedDateTimeFormat, or use a raw
 * pattern. There are also time-only, "date at time", date-range and placeholder-wrapped variants,
 * and a time-zone abbreviation that uses the device's default locale unless another one is passed.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

interface AppDateFormatter : SharedDateFormatter {

    fun formatDate(date: ZonedDateTime?, format: SharedDateTimeFormat): String

    fun formatDate(date: LocalDateTime?, format: SharedDateTimeFormat): String

    fun formatDate(date: LocalDate?, format: SharedDateTimeFormat): String

    fun formatDateWithPattern(
        date: ZonedDateTime?,
        format: String
    ): String

    /**
     * The defaults give no prefix and a plain "%s" placeholder, so callers only pass these to wrap
     * the date in other text.
     */
    fun formatDateWithPlaceholder(
        date: LocalDateTime?,
        format: SharedDateTimeFormat,
        prefix: String = "",
        textPlaceholder: String = "%s",
    ): String

    fun formatTime(
        time: LocalTime?,
        format: SharedDateTimeFormat
    ): String

    fun formatToDateAtTime(
        textPattern: String,
        dateTime: LocalDateTime?
    ): String

    fun formatDateRange(
        startDate: LocalDateTime,
        endDate: LocalDateTime
    ): String

    fun timeZoneAbbreviation(date: ZonedDateTime?, locale: Locale = Locale.getDefault()): String
}
