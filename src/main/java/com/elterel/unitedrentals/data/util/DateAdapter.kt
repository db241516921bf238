/*
 * Moshi adapter mapping Date to text in the M/d/yy HH:mm pattern through DateFormatter, in the
 * device's default locale and time zone; seconds are lost on write.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

class DateAdapter {
    companion object {
        const val MONTH_DAY_YEAR_TIME: String = "M/d/yy HH:mm"
    }

    @ToJson
    fun toJson(value: Date): String {
        return DateFormatter.dateToString(value, MONTH_DAY_YEAR_TIME)
    }

    @FromJson
    fun fromJson(value: String): Date {
        return DateFormatter.stringToDate(value, MONTH_DAY_YEAR_TIME)
    }
}
