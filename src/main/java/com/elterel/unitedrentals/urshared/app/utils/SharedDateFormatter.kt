/*
 * Formats an Instant as text: implementers supply the config-based formatDate, and the interface
 * supplies the enum-based path. The SharedDateTimeFormat overload first turns its enum into a
 * SharedDateTimeFormatConfig through mapPatternToFormatType, then delegates to the abstract
 * overload, so both paths share one formatting implementation. Both overloads use UTC when no time
 * zone is given.
 */
package com.elterel.unitedrentals.urshared.app.utils

import kotlin.time.Instant
import kotlinx.datetime.TimeZone

interface SharedDateFormatter {
    fun mapPatternToFormatType(pattern: SharedDateTimeFormat): SharedDateTimeFormatConfig {
        // The when covers every enum value with no else branch, so adding a SharedDateTimeFormat
        // value fails compilation until it is given a config here.
        return when (pattern) {
            SharedDateTimeFormat.DATE_AND_TIME -> SharedDateTimeFormatConfig.dateTimeShort()
            SharedDateTimeFormat.TIME_AND_DATE -> SharedDateTimeFormatConfig.timeDateShort()
            SharedDateTimeFormat.TIME_ONLY -> SharedDateTimeFormatConfig.timeShort()
            SharedDateTimeFormat.DATE_ONLY -> SharedDateTimeFormatConfig.dateShort()
            SharedDateTimeFormat.DATE_ONLY_MEDIUM -> SharedDateTimeFormatConfig.dateMedium()
            SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE -> SharedDateTimeFormatConfig.dateTimeShortWithZoneAbbreviation()
            SharedDateTimeFormat.DATE_ONLY_NO_YEAR -> SharedDateTimeFormatConfig.dateNoYear()
            SharedDateTimeFormat.DATE_ONLY_NO_DAY -> SharedDateTimeFormatConfig.dateNoDay()
            SharedDateTimeFormat.TIME_ONLY_WITH_TIME_ZONE -> SharedDateTimeFormatConfig.timeShortWithTimeZone()
            SharedDateTimeFormat.DATE_ONLY_LONG -> SharedDateTimeFormatConfig.dateLong()
            SharedDateTimeFormat.DATE_ONLY_FULL -> SharedDateTimeFormatConfig.dateFull()
            SharedDateTimeFormat.DAY_NAME_SHORT_AND_DAY -> SharedDateTimeFormatConfig.dayNameAndDay()
            SharedDateTimeFormat.MONTH_NAME -> SharedDateTimeFormatConfig.monthName()
        }
    }

    fun formatDate(
        date: Instant,
        formatType: SharedDateTimeFormatConfig,
        timeZone: TimeZone = TimeZone.UTC
    ): String

    fun formatDate(
        date: Instant,
        pattern: SharedDateTimeFormat,
        timeZone: TimeZone = TimeZone.UTC
    ): String {
        val formatType = mapPatternToFormatType(pattern)
        return formatDate(date, formatType, timeZone)
    }
}
