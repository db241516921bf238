/*
 * Holds a day's length in milliseconds and an ISO date-time pattern with no zone.
 */
package com.elterel.unitedrentals.urshared.app.utils.datetime

object DateTimeConstants {
    const val ONE_DAY_IN_MILLIS = 86_400_000L // 24 hours * 60 minutes * 60 seconds * 1000 milliseconds
    const val SHORT_ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
}
