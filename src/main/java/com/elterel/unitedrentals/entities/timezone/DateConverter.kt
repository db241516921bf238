/*
 * Shifts a local date-time into a target zone: the value is read as a moment in the device's
 * default zone, then shown at the same instant in a branch's zone, which is looked up through the
 * repository or passed in directly.
 */
package com.elterel.unitedrentals.entities.timezone

import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchTimezonesRepository
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.datetime.TimeZone
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DateConverter(private val branchTimezonesRepository: BranchTimezonesRepository) {

    fun convertLocalDateTimeToBranchZonedDateTime(
        localDateTime: LocalDateTime?,
        branchId: String?,
        location: Location?,
        countryCode: String?,
        geocodingAddress: String
    ): ZonedDateTime? {
        return if (localDateTime == null) {
            null
        } else {
            // With no branch id, or no zone from the repository, UTC is used; the kotlinx zone is
            // then turned into a threeten ZoneId through its id.
            val kotlinxZoneId = branchId?.let { id ->
                branchTimezonesRepository.get(
                    BranchId(id),
                    location,
                    countryCode,
                    geocodingAddress
                )
            } ?: TimeZone.UTC
            val zoneId = ZoneId.of(kotlinxZoneId.id)
            // E.g. 12:00 on a device at +00:00, with a branch at -05:00, becomes 07:00 -05:00.
            val gmtTime = localDateTime.atZone(ZoneId.systemDefault())
            gmtTime.withZoneSameInstant(zoneId)
        }
    }

    fun convertLocalDateTimeToBranchZonedDateTime(localDateTime: LocalDateTime?, timeZone: TimeZone): ZonedDateTime? {
        return if (localDateTime == null) {
            null
        } else {
            val zoneId = ZoneId.of(timeZone.id)
            val gmtTime = localDateTime.atZone(ZoneId.systemDefault())
            gmtTime.withZoneSameInstant(zoneId)
        }
    }
}
