/*
 * Holds a rental contract's jobsite, ordering and rental details, and tells where its start falls
 * relative to the branch's current local date and time. Each start check first resolves the start
 * moment through contractStartBranchDateTime, then compares its local date or time with what the
 * supplied ZonedTimeProvider reports.
 */
package com.elterel.unitedrentals.entities.contracts

import com.elterel.unitedrentals.entities.timezone.toLocalDateTime
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import java.util.Date
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Only rentals and isOpen can be reassigned; the branch date-times are private, so callers reach
 * them through the resolving methods below.
 */
data class ContractEntity(
    val id: String,
    val startDate: Date,
    val endDate: Date,
    val jobsiteName: String = "",
    val streetAddress1: String = "",
    val city: String = "",
    val state: String = "",
    val zipCode: String = "",
    val phone: String = "",
    val pointOfContact: String = "",
    var rentals: List<ContractRentalEntity> = emptyList(),
    var isOpen: Boolean = false,
    val poNumber: String = "",
    val estimatedTotal: Double = 0.0,
    val dalOrdererName: String = "",
    val dalRequesterName: String = "",
    val dalApproverName: String = "",
    val streetAddress2: String = "",
    val countryCode: String = "",
    val branchId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val branchGeocodingAddress: String,
    private val branchStartDateTime: ZonedDateTime?,
    private val branchEndDateTime: ZonedDateTime?,
    val currency: String? = null
) {

    fun isContractStartBranchDateFutureDay(branchZoneTimeProvider: ZonedTimeProvider): Boolean {
        // Only local dates are compared, with no zone conversion, so a start at 00:01 tomorrow
        // counts as future while 23:59 today does not.
        return contractStartBranchDateTime().toLocalDate() > branchZoneTimeProvider.currentZonedDate()
    }

    fun isContractStartBranchDateToday(branchZoneTimeProvider: ZonedTimeProvider): Boolean {
        return contractStartBranchDateTime().toLocalDate() == branchZoneTimeProvider.currentZonedDate()
    }

    fun isContractStartBranchDateTodayAndFutureTime(branchZoneTimeProvider: ZonedTimeProvider): Boolean {
        // The time check is strict, so a start exactly at the current time, or earlier today,
        // yields false.
        return isContractStartBranchDateToday(branchZoneTimeProvider) &&
            contractStartBranchDateTime().toLocalTime().isAfter(branchZoneTimeProvider.currentZonedTime())
    }

    // Without a branch time, the contract date is read in the device's time zone.
    fun contractStartBranchDateTime(): ZonedDateTime {
        return branchStartDateTime ?: ZonedDateTime.of(startDate.toLocalDateTime(), ZoneId.systemDefault())
    }

    fun contractEndBranchDateTime(): ZonedDateTime {
        return branchEndDateTime ?: ZonedDateTime.of(endDate.toLocalDateTime(), ZoneId.systemDefault())
    }
}
