package com.elterel.unitedrentals.networkmodel.contracts.model.shared

import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.toDate
import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.toLocation
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import java.util.Date
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * Prefers dalStartDate, read as local time at the branch. Only without it is startDate's offset
 * reverted using the branch's timeOffset. A null branch still converts, with null location and
 * country and an empty geocoding address.
 */
fun Attributes.contractStartBranchDateTime(
    branch: Branch?,
    dateConverter: DateConverter
): ZonedDateTime = if (dalStartDate != null) {
    dateConverter.convertLocalDateTimeToBranchZonedDateTime(
        this.dalStartDate,
        this.branchId,
        branch?.toLocation(),
        branch?.address?.countryCode,
        branch?.address?.geocodingAddress ?: ""
    )
} else {
    dateConverter.revertZonedDateOffsetConvertToBranchZonedDateTime(
        this.startDate,
        branch?.timeOffset,
        this.branchId,
        branch?.toLocation(),
        branch?.address?.countryCode,
        branch?.address?.geocodingAddress ?: ""
    )
}

/**
 * Same precedence as the start date: dalEndDate first, otherwise endDate with the branch offset
 * reverted.
 */
fun Attributes.contractEndBranchDateTime(
    branch: Branch?,
    dateConverter: DateConverter
): ZonedDateTime = if (dalEndDate != null) {
    dateConverter.convertLocalDateTimeToBranchZonedDateTime(
        this.dalEndDate,
        this.branchId,
        branch?.toLocation(),
        branch?.address?.countryCode,
        branch?.address?.geocodingAddress ?: ""
    )
} else {
    dateConverter.revertZonedDateOffsetConvertToBranchZonedDateTime(
        this.endDate,
        branch?.timeOffset,
        this.branchId,
        branch?.toLocation(),
        branch?.address?.countryCode,
        branch?.address?.geocodingAddress ?: ""
    )
}

/**
 * Uses the branch held by these attributes, not one supplied by the caller as the contract date
 * functions do.
 */
fun Attributes.getPickupDate(dateConverter: DateConverter) = getPickupDate(
    dateConverter,
    this.branchId,
    this.firstPickupDate,
    this.nextPickupDate,
    this.pickupDate,
    this.branch?.toLocation(),
    this.branch?.address?.countryCode,
    this.branch?.address?.geocodingAddress ?: ""
)

fun Attributes.getZonedPickupDate(dateConverter: DateConverter) = getZonedPickupDate(
    dateConverter,
    this.branchId,
    this.firstPickupDate,
    this.nextPickupDate,
    this.pickupDate,
    this.branch?.toLocation(),
    this.branch?.address?.countryCode,
    this.branch?.address?.geocodingAddress ?: ""
)

internal fun getPickupDate(
    dateConverter: DateConverter,
    branchId: String?,
    firstPickupDate: LocalDateTime?,
    nextPickupDate: ZonedDateTime?,
    pickupDate: ZonedDateTime?,
    branchLocation: Location?,
    @Suppress("DEPRECATION")
    branchCountry: String?,
    geocodingAddress: String
): Date? {
    val pickupDateAtBranchTimeZone: Date? = dateConverter.convertLocalDateTimeWithZoneToDate(
        firstPickupDate,
        branchId,
        branchLocation,
        branchCountry,
        geocodingAddress
    )

    // Precedence is firstPickupDate at the branch zone, then nextPickupDate, then pickupDate. The
    // result is null when all three yield nothing.
    return pickupDateAtBranchTimeZone ?: (nextPickupDate?.toDate() ?: pickupDate?.toDate())
}

internal fun getZonedPickupDate(
    dateConverter: DateConverter,
    branchId: String?,
    firstPickupDate: LocalDateTime?,
    nextPickupDate: ZonedDateTime?,
    pickupDate: ZonedDateTime?,
    branchLocation: Location?,
    @Suppress("DEPRECATION")
    branchCountry: String?,
    geocodingAddress: String
): ZonedDateTime? {
    val pickupDateAtBranchTimeZone: ZonedDateTime? = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
        firstPickupDate,
        branchId,
        branchLocation,
        branchCountry,
        geocodingAddress
    )

    // Same precedence as getPickupDate but keeps the zone instead of converting to Date. Keep both
    // orders aligned.
    return pickupDateAtBranchTimeZone ?: nextPickupDate ?: pickupDate
}
