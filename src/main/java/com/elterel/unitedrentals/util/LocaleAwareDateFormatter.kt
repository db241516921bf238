package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import java.util.Locale
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class LocaleAwareDateFormatter(private val patternProvider: LocalAwarePatternProvider) :
    AppDateFormatter {
    override fun formatDate(
        date: Instant,
        formatType: SharedDateTimeFormatConfig,
        timeZone: TimeZone,
    ): String {
        // Any failure, such as an unknown zone ID or a bad pattern, yields "" instead of throwing.
        return try {
            val formatter = getFormatter(formatType, patternProvider)
            // The kotlinx zone ID is resolved again by threeten, and IDs it rejects end in "".
            val id = ZoneId.of(timeZone.id)
            // Goes through epoch milliseconds, so any sub-millisecond precision is dropped.
            org.threeten.bp.Instant.ofEpochMilli(date.toEpochMilliseconds()).atZone(id).format(formatter)
        } catch (e: Throwable) {
            ""
        }
    }

    private fun formatDate(
        date: LocalDateTime?, config: SharedDateTimeFormatConfig
    ): String {
        if (date == null) return ""
        return try {
            date.format(getFormatter(config, patternProvider))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDate(
        date: LocalDateTime?, format: SharedDateTimeFormat
    ): String {
        return formatDate(date, mapPatternToFormatType(format))
    }

    override fun formatDate(date: LocalDate?, format: SharedDateTimeFormat): String {
        // The date is formatted at midnight, so any time fields in the pattern show 00:00.
        return formatDate(date?.atTime(0, 0, 0), format)
    }

    override fun formatTime(time: LocalTime?, format: SharedDateTimeFormat): String {
        // The time is attached to today's date from the system clock.
        return formatDate(time?.atDate(LocalDate.now()), format)
    }

    override fun formatDate(date: ZonedDateTime?, format: SharedDateTimeFormat): String {
        if (date == null) return ""
        return try {
            date.format(getFormatter(mapPatternToFormatType(format), patternProvider))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDateWithPlaceholder(
        date: LocalDateTime?, format: SharedDateTimeFormat, default: String, textPlaceholder: String
    ): String {
        // A null date puts default into the placeholder, and a failed format returns default
        // itself.
        return try {
            String.format(
                textPlaceholder,
                if (date == null) default else formatDate(date, format)
            )
        } catch (ex: Exception) {
            default
        }
    }

    override fun formatToDateAtTime(
        textPattern: String, dateTime: LocalDateTime?
    ): String {
        if (dateTime == null) return ""

        // The first argument is the date text and the second is the time text.
        return String.format(
            textPattern,
            formatDate(dateTime, SharedDateTimeFormat.DATE_ONLY),
            formatDate(dateTime, SharedDateTimeFormat.TIME_ONLY),
        )
    }

    override fun timeZoneAbbreviation(date: ZonedDateTime?, locale: Locale): String {
        // Zone text from "z" depends on locale and is uppercased; a null date gives "".
        return (date?.format(DateTimeFormatter.ofPattern(TIME_ZONE_ABBREVIATION).withLocale(locale))
            ?.uppercase() ?: "")
    }

    override fun formatDateWithPattern(date: ZonedDateTime?, format: String): String {
        if (date == null) return ""
        return try {
            date.format(DateTimeFormatter.ofPattern(format))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDateRange(startDate: LocalDateTime, endDate: LocalDateTime): String {
        return "${this.formatDate(startDate, SharedDateTimeFormat.DATE_AND_TIME)} - ${
            this.formatDate(
                endDate, SharedDateTimeFormat.DATE_AND_TIME
            )
        }"
    }

    companion object {
        const val DATE_PICKER_DATE_FORMAT = "M/d/yyyy"
        const val LENIENCY_REQUEST_DATE_FORMAT = "yyyyMMdd"
        const val TIME_ZONE_ABBREVIATION = "z"
        const val ET_TIMEZONE_VALUE = "ET"

        fun formatDate(
            date: LocalDateTime?, format: SharedDateTimeFormatConfig
        ): String {
            if (date == null) return ""
            // Unlike the instance versions, formatting errors propagate to the caller here.
            return date.format(getFormatter(format, LocalAwarePatternProvider()))
        }

        fun formatDate(date: LocalDate?, format: SharedDateTimeFormatConfig): String {
            return formatDate(date?.atTime(0, 0, 0), format)
        }
    }
}
