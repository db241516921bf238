package com.elterel.unitedrentals.networkmodel.util

import com.elterel.unitedrentals.util.defaultLocale

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/** Parses a date string in the given pattern, read with the app's default locale. */
fun toLocalDateFromString(dateString: String, pattern: String): LocalDate =
    LocalDate.parse(dateString, DateTimeFormatter.ofPattern(pattern, defaultLocale))
