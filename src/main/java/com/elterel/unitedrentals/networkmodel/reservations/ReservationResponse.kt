/*
 * Turns a reservation's contract start and end times into branch-local ZonedDateTime values
 * through DateConverter. Both functions gather the same inputs: the reservation's own branchId
 * plus the branch's parsed coordinates, country code and geocoding address. Each uses the dal date
 * when it is present. Otherwise it reverts startDate or endDate using the branch's time offset.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import org.threeten.bp.ZonedDateTime

/**
 * A null branch or unparsable latitude/longitude strings give null coordinates and a null country
 * code instead of failing, and the address falls back to an empty string.
 */
fun ReservationDataAttributes.contractStartBranchDateTime(
    branch: Branch?,
    dateConverter: DateConverter
): ZonedDateTime {
    val branchId: String? = this.branchId
    val latitude: Double? = branch?.latitude?.toDoubleOrNull()
    val longitude: Double? = branch?.longitude?.toDoubleOrNull()
    val performedAtLocation = Location(latitude, longitude)
    val performAtCountryCode = branch?.address?.countryCode
    val performedAtLegacyAddress = branch?.address?.geocodingAddress ?: ""
    // Copied into a local so the null check below smart-casts it for the converter call.
    val dalStartDate = dalStartDate
    return if (dalStartDate != null) {
        val result =
            dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                dalStartDate,
                branchId,
                performedAtLocation,
                performAtCountryCode,
                performedAtLegacyAddress
            )
        result
    } else {
        // Without a dal date, the start date is converted with the branch's offset, which is null
        // when no branch is given.
        val result =
            dateConverter.revertZonedDateOffsetConvertToBranchZonedDateTime(
                startDate,
                branch?.timeOffset, //branch timeoffset for default transaction
                branchId,
                performedAtLocation,
                performAtCountryCode,
                performedAtLegacyAddress
            )
        result
    }
}

/**
 * Follows contractStartBranchDateTime step for step, but reads dalEndDate and endDate instead.
 */
fun ReservationDataAttributes.contractEndBranchDateTime(
    branch: Branch?,
    dateConverter: DateConverter
): ZonedDateTime {
    val branchId: String? = this.branchId
    val latitude: Double? = branch?.latitude?.toDoubleOrNull()
    val longitude: Double? = branch?.longitude?.toDoubleOrNull()
    val performedAtLocation = Location(latitude, longitude)
    val performAtCountryCode = branch?.address?.countryCode
    val performedAtLegacyAddress = branch?.address?.geocodingAddress ?: ""
    val dalEndDate = dalEndDate
    return if (dalEndDate != null) {
        val result =
            dateConverter.convertLocalDateTimeToBranchZonedDateTime(
                dalEndDate,
                branchId,
                performedAtLocation,
                performAtCountryCode,
                performedAtLegacyAddress
            )
        result
    } else {
        val result =
            dateConverter.revertZonedDateOffsetConvertToBranchZonedDateTime(
                endDate,
                branch?.timeOffset, //branch timeoffset for default transaction
                branchId,
                performedAtLocation,
                performAtCountryCode,
                performedAtLegacyAddress
            )
        result
    }
}
