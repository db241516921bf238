/*
 * Converts between strings and dates for both java.util types and ThreeTen types, and formats
 * money and durations. The java.util helpers take defaultLocale and defaultTimeZone when they run,
 * so changing those globals changes later results. Each call builds a new formatter, and lowercase
 * am/pm markers are uppercased so every layout shows "AM"/"PM". The helpers that parse throw
 * ParseException on text that does not match.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.networkmodel.util.toLocalDateFromString
import com.elterel.unitedrentals.util.AppHelperImpl.Companion.MILITARY_TIME
import com.elterel.unitedrentals.util.AppHelperImpl.Companion.MONTH_DAY_YEAR_TIME_SPACE_A
import com.elterel.unitedrentals.util.AppHelperImpl.Companion.MONTH_DAY_YEAR_YEAR_PATTERN
import com.elterel.unitedrentals.util.AppHelperImpl.Companion.MONTH_DAY_YEAR_YEAR_YEAR_YEAR_PATTERN
import com.elterel.unitedrentals.util.AppHelperImpl.Companion.REGULAR_TIME

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.ceil

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A null date gives an empty string; for example "h:mm a" on 15:05 in a locale that prints "pm"
 * becomes "3:05 PM".
 */
fun dateToString(
    date: Date?,
    pattern: String,
    timeZone: TimeZone = defaultTimeZone,
    locale: Locale = defaultLocale
): String {
    val dateFormat = SimpleDateFormat(pattern, locale)
    dateFormat.timeZone = timeZone
    var dateString = ""
    if (null != date) {
        dateString = dateFormat.format(date)
        if (dateString.isNotEmpty()) {
            dateString = dateFormat.format(date).replace("am", "AM").replace("pm", "PM")
        }
    }
    return dateString
}

fun localDateTimeToString(date: LocalDateTime?, pattern: String): String {
    return date?.let {
        // DateTimeFormatter rejects a repeated 'a', so "h:mm aa" becomes "h:mm a" before the
        // pattern is built.
        val formatterPattern = pattern.replace("aa", "a")
        val formatter = DateTimeFormatter.ofPattern(formatterPattern)
        it.format(formatter).replace("am", "AM").replace("pm", "PM")
    } ?: ""
}

/**
 * For example "14:05" gives "02:05 PM"; input that does not parse throws instead of returning
 * empty.
 */
@Throws(ParseException::class)
fun militaryToRegularTime(date: String): String {
    val militaryFormat =
        SimpleDateFormat(MILITARY_TIME, defaultLocale)
    val regularFormat =
        SimpleDateFormat(REGULAR_TIME, defaultLocale)
    militaryFormat.timeZone = defaultTimeZone
    regularFormat.timeZone = defaultTimeZone
    return militaryFormat.parse(date)?.let { regularFormat.format(it) } ?: ""
}

/**
 * The locale defaults to the JVM default, not the defaultLocale global.
 */
fun zonedDateTimeToString(zonedDateTime: ZonedDateTime, pattern: String, locale: Locale = Locale.getDefault()): String {
    return zonedDateTime.format(DateTimeFormatter.ofPattern(pattern).withLocale(locale))
}

fun localDateToString(localDate: LocalDate, pattern: String): String =
    localDate.format(DateTimeFormatter.ofPattern(pattern))

fun localTimeToString(localTime: LocalTime, pattern: String): String =
    localTime.format(DateTimeFormatter.ofPattern(pattern))

/**
 * Parsing uses defaultTimeZone, so the same text maps to different instants when that global
 * changes.
 */
@Throws(ParseException::class)
fun stringToDate(dateString: String, pattern: String): Date {
    val formatter = SimpleDateFormat(pattern, defaultLocale)
    formatter.timeZone = defaultTimeZone
    return formatter.parse(dateString)!!
}

fun stringToLocalDate(dateString: String, pattern: String): LocalDate =
    toLocalDateFromString(dateString, pattern)

/**
 * Truncates to midnight in defaultTimeZone, not in UTC.
 */
fun getMonthDayYearDateFromDate(date: Date): Date {
    // Remove the minutes, hours, millis, etc. from the date
    val dateOnlyCalendar = Calendar.getInstance(defaultTimeZone, defaultLocale)
    dateOnlyCalendar.time = date
    dateOnlyCalendar.set(Calendar.MINUTE, 0)
    dateOnlyCalendar.set(Calendar.HOUR_OF_DAY, 0)
    dateOnlyCalendar.set(Calendar.SECOND, 0)
    dateOnlyCalendar.set(Calendar.MILLISECOND, 0)
    return dateOnlyCalendar.time
}

/**
 * With rounding, 12.01 goes to ceil 13.0 and shows as "$13"; without it, "$12.01".
 */
fun doubleToDollarString(amount: Double?, roundUpToDollar: Boolean = false): String {
    if (null == amount) {
        return ""
    }

    val numberFormat = NumberFormat.getCurrencyInstance(Locale.US)
    var valueToPrint = amount
    if (roundUpToDollar) {
        valueToPrint = ceil(amount)
        numberFormat.maximumFractionDigits = 0
    }

    return numberFormat.format(valueToPrint)
}

/**
 * Values run through lenient parsing and are printed again with a two-digit year, e.g. (2031, 3,
 * 7) gives "3/7/2031", then "3/7/31"; a month of 13 rolls into the next year.
 */
@Throws(ParseException::class)
fun compileDateStringFromSeparateIntegerComponents(year: Int, month: Int, dayOfMonth: Int): String {
    val dateString = "$month/$dayOfMonth/$year"
    val dateTimeHelper = stringToDate(dateString, MONTH_DAY_YEAR_YEAR_YEAR_YEAR_PATTERN)
    return dateToString(dateTimeHelper, MONTH_DAY_YEAR_YEAR_PATTERN)
}

/**
 * Null counts as zero minutes; 90 gives 1.5.
 */
fun minutesToHours(minutes: Double?) = (minutes ?: 0.0) / 60

/**
 * Always rounds up: 1.21 gives ceil(12.1) = 13, so 1.3.
 */
fun Double.roundUpToTenths() = ceil(this * 10.0) / 10.0

/**
 * 2.001 gives ceil(200.1) = 201, so 2.01.
 */
fun Double.roundUpToCents() = ceil(this * 100.0) / 100.0

/**
 * Gives "start - end", each in "M/d/yy h:mm a" with AM/PM uppercased.
 */
fun toDurationString(startDate: LocalDateTime, endDate: LocalDateTime) =
    "${localDateTimeToString(startDate, MONTH_DAY_YEAR_TIME_SPACE_A)} - ${
        localDateTimeToString(
            endDate,
            MONTH_DAY_YEAR_TIME_SPACE_A
        )
    }"
