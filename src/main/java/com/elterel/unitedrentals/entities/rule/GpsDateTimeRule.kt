/*
 * Moves a GPS timestamp to a branch's fixed UTC offset, given either as text for
 * BranchOffsetParser or as a ZoneOffset, and formats timestamps as New York wall-clock text. The
 * text overload builds a ZoneOffset and hands it to the other overload; both return null instead
 * of throwing.
 */
package com.elterel.unitedrentals.entities.rule

import com.elterel.unitedrentals.entities.timezone.BranchOffsetParser
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * convert gps time into branch time
 * formatting date time
 *
 **/
object GpsDateTimeRule {

    /**
     * Unpadded month and day, two-digit year, 12-hour clock with AM/PM, and z for the zone's short
     * name.
     */
    private const val GPS_DATE_FORMAT = "M/d/yy, h:mm a z"
    private const val DEFAULT_GPS_DATE_FORMAT = "M/d/yy, h:mm a O"

    private val branchOffsetParser = BranchOffsetParser()

    fun convertToBranchLocalDateTime(
        gpsZonedDateTime: ZonedDateTime?,
        branchTimeOffset: String?,
    ): ZonedDateTime? {
        // Any failure while parsing the branch offset yields null
        return try {
            // Only the offset's total seconds are kept, so the result has a fixed offset with no
            // daylight rules.
            convertToBranchLocalDateTime(
                gpsZonedDateTime,
                ZoneOffset.ofTotalSeconds(branchOffsetParser.parseToOffsetTime(branchTimeOffset).offset.totalSeconds)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun convertToBranchLocalDateTime(gpsZonedDateTime: ZonedDateTime?, zoneOffset: ZoneOffset?): ZonedDateTime? {
        return try {
            // A null time yields null; the instant stays the same and only the offset changes.
            gpsZonedDateTime?.withZoneSameInstant(zoneOffset)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    fun formatToNewYorkZone(gpsZonedDateTime: ZonedDateTime): String {
        return formatTimeZone(gpsZonedDateTime, ZoneId.of("America/New_York"))
    }


    private fun formatTimeZone(zonedDateTime: ZonedDateTime, timeZone: ZoneId): String {
        return zonedDateTime
            .withZoneSameInstant(timeZone)
            .format(DateTimeFormatter.ofPattern(GPS_DATE_FORMAT, Locale.US))
    }

}
