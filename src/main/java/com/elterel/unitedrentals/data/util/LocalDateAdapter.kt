/*
 * Moshi adapter converting a kotlinx LocalDate to and from ISO-8601 date text, as written by
 * toString and read by LocalDate.parse.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import kotlinx.datetime.LocalDate

class LocalDateAdapter {
    companion object {
        const val MONTH_DAY_YEAR_TIME: String = "M/d/yy HH:mm"
    }

    @ToJson
    fun toJson(value: LocalDate): String {
        return value.toString()
    }

    @FromJson
    fun fromJson(value: String): LocalDate {
        return LocalDate.parse(value)
    }
}
