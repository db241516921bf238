/*
 * Parses branch offset text such as "+05:30" into offsets by putting midnight in front, so
 * "00:00:00+05:30" parses as an OffsetTime and only its offset is kept.
 */
package com.elterel.unitedrentals.entities.timezone

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.OffsetTime
import org.threeten.bp.ZoneOffset

open class BranchOffsetParser {

    open fun parseToOffsetTime(offset: String?): OffsetTime =
        OffsetTime.parse("$ZERO_TIME$offset")

    open fun parseToZoneOffset(offset: String?): ZoneOffset =
        parseToOffsetTime(offset).offset

    /**
     * Any parse failure, including null text, returns the default; when no default is passed, that
     * is the device's offset at the moment of the call.
     */
    open fun tryParseToZoneOffset(
        offset: String?,
        defaultZoneId: ZoneOffset = OffsetDateTime.now().offset
    ): ZoneOffset =
        try {
            parseToZoneOffset(offset)
        } catch (e: Exception) {
            defaultZoneId
        }

    companion object {
        const val ZERO_TIME = "00:00:00"
    }
}
