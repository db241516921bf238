/*
 * Formats order dates in the caller's time zone and locale, building a new SimpleDateFormat on
 * each call. It offers date only, date with unpadded hour, or time with zero-padded hour.
 */
@file:JvmName("RentalListItemKt")

package com.elterel.unitedrentals.equipment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun orderDateFormat(date: Date, timeZone: TimeZone, locale: Locale): String {
    SimpleDateFormat("M/d/yy", locale).also {
        it.timeZone = timeZone
    }.let {
        return it.format(date)
    }
}

fun orderDateTimeFormat(date: Date, timeZone: TimeZone, locale: Locale): String {
    val dateTime: String
    SimpleDateFormat("M/d/yy h:mm a", locale).also {
        it.timeZone = timeZone
    }.let {
        dateTime = it.format(date)
    }

    // The pattern holds only digits, separators and the marker, so only a lowercase am or pm
    // marker is rewritten to uppercase.
    return dateTime.replace("am", "AM").replace("pm", "PM")
}

fun orderTimeFormat(date: Date, timeZone: TimeZone, locale: Locale): String {
    SimpleDateFormat("hh:mm a", locale).also {
        it.timeZone = timeZone
    }.let {
        return it.format(date)
    }
}
