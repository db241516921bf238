package com.elterel.unitedrentals.networkmodel.util

import com.elterel.unitedrentals.util.defaultLocale

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/** Parses a date string in the given pattern, read with the app's default locale. */
fun toLocalDateFromString(dateString: String, pattern: String): LocalDate =
    LocalDate.parse(dateString, DateTimeFormatter.ofPattern(pattern, defaultLocale))

/**
 * Parses a date-time string in the given pattern, read with the app's default locale; without a
 * pattern the string is read as an ISO local date-time, such as "2019-07-08T09:05:03".
 */
fun String.toLocalDateTimeFromString(pattern: String? = null): LocalDateTime =
    if (pattern == null) LocalDateTime.parse(this, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    else LocalDateTime.parse(this, DateTimeFormatter.ofPattern(pattern, defaultLocale))
