/*
 * Declares conversions between zoned date-times, local date-times, strings and java.util.Date; two
 * of these methods also take a time offset string alongside the value.
 */
package com.elterel.unitedrentals.entities.timezone

import java.util.Date

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

interface DateUtil {

    fun zonedDateToLocalDateTimeWithoutOffset(zonedDateTime: ZonedDateTime, timeOffset: String): LocalDateTime

    fun stringToLocalDateTimeWithoutOffset(dateString: String, timeOffset: String): LocalDateTime

    fun localDateTimeToDate(localDateTime: LocalDateTime): Date

    fun zonedDateTimeToDate(zonedDateTime: ZonedDateTime): Date

    fun stringToDate(dateString: String): Date
}
