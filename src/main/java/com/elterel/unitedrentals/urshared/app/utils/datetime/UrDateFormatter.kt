/*
 * Formats an instant as a date and/or time string laid out for the device's current locale, in a
 * caller-chosen time zone. The Kotlin instant becomes a java.util.Date through epoch milliseconds,
 * and the kotlinx zone becomes a java.util.TimeZone through its Java ZoneId. Each pattern then
 * picks a field skeleton, Android's getBestDateTimePattern turns it into the locale's preferred
 * order and separators, and a new SimpleDateFormat renders it. Nothing is kept between calls.
 */
package com.elterel.unitedrentals.urshared.app.utils.datetime

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaZoneId

class UrDateFormatter {

    fun formatDateTime(instant: Instant, timeZone: TimeZone, format: DateFormatPattern): String {
        // The default locale is read on every call, so a locale change applies to the next call.
        val locale = Locale.getDefault()
        // Sub-millisecond precision of the instant is dropped here.
        val date = Date(instant.toEpochMilliseconds())
        val javaTimeZone = java.util.TimeZone.getTimeZone(timeZone.toJavaZoneId())
        // The when is used as a value, so it must cover every DateFormatPattern; a new pattern
        // needs its own branch here or the code won't compile.
        return when (format) {
            DateFormatPattern.SHORT_DATE -> {
                // The skeleton lists only fields, not their order; in en_US, "yMd" resolves to
                // "M/d/y".
                val pattern = DateFormat.getBestDateTimePattern(locale, "yMd")
                val dateFormat = SimpleDateFormat(pattern, locale)
                // The zone must be set before format; otherwise SimpleDateFormat renders in the
                // JVM default zone.
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.MEDIUM_DATE -> {
                val pattern = DateFormat.getBestDateTimePattern(locale, "yMMMd")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.LONG_DATE -> {
                val pattern = DateFormat.getBestDateTimePattern(locale, "yMMMMd")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.FULL_DATE -> {
                val pattern = DateFormat.getBestDateTimePattern(locale, "yEEEEMMMMd")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.SHORT_TIME -> {
                // The skeleton asks for H, the 24-hour field, with minutes.
                val pattern = DateFormat.getBestDateTimePattern(locale, "Hm")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.MEDIUM_TIME -> {
                val pattern = DateFormat.getBestDateTimePattern(locale, "Hms")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
            DateFormatPattern.FULL_DATE_TIME -> {
                // The FULL_DATE skeleton plus hours, minutes and seconds.
                val pattern = DateFormat.getBestDateTimePattern(locale, "yEEEEMMMMdHms")
                val dateFormat = SimpleDateFormat(pattern, locale)
                dateFormat.timeZone = javaTimeZone
                dateFormat.format(date)
            }
        }
    }
}
