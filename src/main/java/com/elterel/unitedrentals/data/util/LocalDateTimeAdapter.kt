/*
 * Converts LocalDateTime to and from strings like 2019-07-08T14:30:00 for Moshi. Both directions
 * use one pattern with seconds but no zone or fractional part.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.elterel.unitedrentals.networkmodel.util.toLocalDateTimeFromString
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Class responsible for translating the LocalDateTime models into/from Json or something readable by Moshi.
 */
class LocalDateTimeAdapter {

    @ToJson
    fun toJson(value: LocalDateTime): String {
        return value.format(DateTimeFormatter.ofPattern(MONTH_DAY_YEAR_TIME_WITH_T))
    }

    @FromJson
    fun fromJson(value: String): LocalDateTime? {
        return try {
            // Any parse exception yields null, so a malformed date becomes a null field.
            value.toLocalDateTimeFromString(MONTH_DAY_YEAR_TIME_WITH_T)
        } catch (ignore: Exception) {
            null
        }
    }

    companion object {
        const val MONTH_DAY_YEAR_TIME_WITH_T = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
