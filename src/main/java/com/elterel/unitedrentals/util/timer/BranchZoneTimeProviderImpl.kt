/*
 * Reports the current time in a settable zone, which is the device default until initZonedDateTime
 * replaces it. Each date, time and zoned value is recomputed from the system clock in that zone,
 * and zone abbreviations are delegated to the date formatter.
 */
package com.elterel.unitedrentals.util.timer

import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.util.AppDateFormatter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class BranchZoneTimeProviderImpl(private val dateFormatter: AppDateFormatter):
    ZonedTimeProvider {

    private var zoneId: ZoneId = ZoneId.systemDefault()

    /**
     * Epoch milliseconds do not depend on zoneId.
     */
    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun initZonedDateTime(zoneId: ZoneId) {
        this.zoneId = zoneId
    }

    override fun currentZonedDateTime(): ZonedDateTime {
        return ZonedDateTime.now(zoneId)
    }

    override fun currentZonedDate(): LocalDate {
        return currentZonedDateTime().toLocalDate()
    }

    override fun currentZonedTime(): LocalTime {
        return currentZonedDateTime().toLocalTime()
    }

    override fun getZoneId(): ZoneId {
        return zoneId
    }

    override fun zoneDateTimeAbbreviation(selectedDateTime: LocalDateTime?): String {
        // A given local date-time is placed in the stored zone, and null falls back to now, so the
        // abbreviation can differ across daylight-saving changes.
        val zonedDateTime = selectedDateTime?.let { ZonedDateTime.of(it, zoneId) }
            ?: currentZonedDateTime()
        return dateFormatter.timeZoneAbbreviation(zonedDateTime)
    }
}
