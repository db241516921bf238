package com.elterel.unitedrentals.urshared.app.utils.datetime

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class DateParser {
    companion object {
        /**
         * Converts a date string to a [LocalDate] object.
         * @param from The input date string, expected in one of the following formats:
         *   - ISO date: yyyy-MM-dd
         *   - ISO date-time: yyyy-MM-ddThh:mm:ss
         *   - Compact date: yyyymmdd
         *   - Blank strings will result in null output
         *
         * @return A LocalDate representing the date part of the input, or null
         *  if the input was blank.
         *
         * @throws IllegalArgumentException if the input string doesn't match any supported format
         *
         * Example input/output:
         * - "2024-03-15" -> March 15, 2024
         * - "2024-03-15T14:30:00" -> March 15, 2024
         * - "20240315" -> March 15, 2024
         * - "" -> null
         * - "invalid" -> IllegalArgumentException
         */
        fun localDate(from: String): LocalDate? {
            // Blank input, including whitespace only, gives null rather than throwing.
            if (from.isBlank()) return null

            // Check for ISO-date-time format (yyyy-MM-ddThh:mm:ss)
            if (from.length == 19 && from[10] == 'T')
                // The time part is parsed and validated, then dropped.
                return parseDateTime(from).date

            // Check if compact format (yyyymmdd) - need to verify all characters are digits
            if ((from.length == 8) && (from.all { it.isDigit() }))
                return parseCompactDate(from)

            // If it's not blank, not ISO-date-time, and not compact format, try parsing as ISO-date
            if ((from.length == 10) && (from[4] == '-') && (from[7] == '-'))
                return parseDate(from)
            else
                throw IllegalArgumentException("Unsupported date format: <$from>")
        }

        /**
         * Converts a text representation of a date into a [LocalDateTime] object.
         * Supported formats:
         * 1. Backend: "2024-01-17 18:49:01.958" (yyyy-MM-dd HH:mm:ss.SSS, fraction is dropped)
         * 2. Ideal: "2024-01-17T18:49:01" (yyyy-MM-dd'T'HH:mm:ss)
         * 3. Whitespace-separated: "2024-01-17 18:49:01" (yyyy-MM-dd HH:mm:ss)
         * 4. US Format: "01-17-2024 18:49" (MM-dd-yyyy HH:mm)
         * 5. ISO format: "2024-01-17" (yyyy-MM-dd)
         * 6. Compact format: "20240117" (yyyyMMdd)
         *
         * When time is not provided, defaults to 00:00:00.
         *
         * @param from The input date string in one of the supported formats.
         * @return [LocalDateTime] representing the parsed date and time, or null for blank
         *  or single-character input.
         * @throws IllegalArgumentException If the input string doesn't match any supported format.
         */
        fun localDateTime(from: String): LocalDateTime? {
            if (from.isBlank()) return null

            // Check for backend format (yyyy-MM-dd HH:mm:ss.SSS)
            if (from.length == 23 && from[10] == ' ' && from[19] == '.')
                // Keeps "yyyy-MM-dd" and "HH:mm:ss" and drops ".SSS", so "2024-01-17 18:49:01.958"
                // becomes "2024-01-17T18:49:01".
                return parseDateTime("${from.substring(0,10)}T${from.substring(11,19)}")

            // Check for ideal format (yyyy-MM-dd'T'HH:mm:ss)
            if (from.length == 19 && from[10] == 'T')
                return parseDateTime(from)

            // Check for whitespace format (yyyy-MM-dd HH:mm:ss)
            if (from.length == 19 && from[10] == ' ')
                return parseDateTime("${from.substring(0,10)}T${from.substring(11,19)}")

            // Check for US format (MM-dd-yyyy HH:mm)
            if (from.length == 16 && from[10] == ' ' && from[13] == ':')
                // Reorders "01-17-2024 18:49" into "2024-01-17T18:49:00" and adds zero seconds,
                // which the input lacks.
                return parseDateTime("${from.substring(6,10)}-${from.substring(0,2)}-${from.substring(3,5)}T${from.substring(11,16)}:00")

            // Check if compact format (yyyyMMdd)
            if (from.length == 8 && from.all { it.isDigit() })
                return parseCompactDateToLocalDateTime(from)

            // Check for ISO format (yyyy-MM-dd)
            if (from.length == 10 && from[4] == '-' && from[7] == '-')
                return parseDateToLocalDateTime(from)

            // If it's a single character, treat as null/empty
            if (from.length == 1) return null

            throw IllegalArgumentException("Unsupported date format: <$from>")
        }

        fun instant(from: String, timeZone: TimeZone): Instant? {
            if (from.isBlank()) return null
            // The parsed wall-clock time is read in the given zone, so the same text yields
            // different instants for different zones.
            return localDateTime(from)?.toInstant(timeZone)
        }

        private fun parseDateTime(from: String): LocalDateTime {
            return try {
                LocalDateTime.parse(from)
            } catch (e: Exception) {
                throw IllegalArgumentException("Invalid date-time format: <$from>", e)
            }
        }

        private fun parseCompactDate(from: String): LocalDate {
            try {
                val year = from.substring(0, 4).toInt()
                val month = from.substring(4, 6).toInt()
                val day = from.substring(6, 8).toInt()
                // Callers have already checked that all 8 characters are digits. The LocalDate
                // constructor rejects ranges such as "20241301", and that error is wrapped below.
                return LocalDate(year, month, day)
            } catch (e: Exception) {
                throw IllegalArgumentException("Invalid compact date format: <$from>", e)
            }
        }

        private fun parseCompactDateToLocalDateTime(from: String): LocalDateTime {
            val date = parseCompactDate(from)
            // A date with no time is set to midnight.
            return LocalDateTime(date.year, date.monthNumber, date.dayOfMonth, 0, 0)
        }

        private fun parseDate(from: String): LocalDate {
            return try {
                LocalDate.parse(from)
            } catch (e: Exception) {
                throw IllegalArgumentException("Invalid date format: <$from>", e)
            }
        }

        private fun parseDateToLocalDateTime(from: String): LocalDateTime {
            val date = parseDate(from)
            return LocalDateTime(date.year, date.monthNumber, date.dayOfMonth, 0, 0)
        }
    }

    /**
     * Converts an integer date representation to a [LocalDateTime] object.
     * Input format should be yyyyMMdd (20250218 for Feb 18, 2025).
     *
     * @param dateInt Integer representing the date in yyyyMMdd format
     * @return [LocalDateTime] with time set to midnight
     */
    fun localDateTimeFromInt(dateInt: Int): LocalDateTime {
        val dateStr = dateInt.toString()
        // 20250218 splits into 2025, 02 and 18. Unlike the companion functions, this is called on
        // a DateParser instance.
        val year = dateStr.substring(0, 4).toInt()
        val month = dateStr.substring(4, 6).toInt()
        val day = dateStr.substring(6, 8).toInt()
        return LocalDateTime(year, month, day, 0, 0)
    }

    /**
     * Converts an ISO date-time string such as "2024-01-17T18:49:01" into a [LocalDateTime] object.
     *
     * @param textDate The input date-time string in ISO format.
     * @return [LocalDateTime] representing the parsed date and time.
     */
    fun toLocalDateTime(textDate: String): LocalDateTime = LocalDateTime.parse(textDate)

    /**
     * Converts a text representation of a date into a [LocalDate] object.
     * Delegates to the localDate companion function that handles multiple formats:
     * 1. ISO-date-time format: "2024-01-17T18:49:01"
     * 2. ISO-date format: "2024-01-17"
     * 3. Compact date format: "20240117"
     *
     * @param textDate The input date string in one of the supported formats.
     * @return [LocalDate] representing just the date portion with no time information,
     *  or null for blank input.
     * @throws IllegalArgumentException If the input string doesn't match any supported format.
     */
    fun toLocalDate(textDate: String): LocalDate? = localDate(textDate)

    /**
     * Converts a timestamp in milliseconds to a [LocalDateTime] object.
     * Uses the system's default time zone for conversion.
     *
     * @param timestamp Timestamp in milliseconds since epoch (January 1, 1970 UTC)
     * @return [LocalDateTime] representing the date and time in the system's default time zone
     */
    fun fromTimestamp(timestamp: Double): LocalDateTime {
        // toLong truncates any fractional milliseconds toward zero. The result depends on the
        // device time zone.
        return Instant.fromEpochMilliseconds(timestamp.toLong())
            .toLocalDateTime(TimeZone.currentSystemDefault())
    }
}
