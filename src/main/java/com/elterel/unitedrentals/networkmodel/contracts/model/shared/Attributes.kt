/*
 * Turns the optional date fields of Attributes into branch-local times through a DateConverter,
 * passing along the branch's location, country code and geocoding address. Start and end dates
 * prefer the dal-prefixed LocalDateTime and otherwise use the zoned date with the branch time
 * offset. Pickup dates follow a fixed precedence: converted firstPickupDate, then nextPickupDate,
 * then pickupDate. The Attributes extensions only gather fields from the instance and hand them to
 * internal functions that take each value separately, so those functions can also be called with
 * values from elsewhere in the module.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.shared

import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.CatalogItem
import com.elterel.unitedrentals.networkmodel.order.model.EquipmentItem
import com.elterel.unitedrentals.networkmodel.reservations.Jobsite
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.toDate
import com.elterel.unitedrentals.networkmodel.order.model.toLocation
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import java.util.Date

/**
 * This class provides the union of all Attributes parameters from all sources (reservation, rental, service request,
 * and pickup request).  Since they are not all returned at the same time, they all need to be optional in the
 * constructor schema.  All of the ones intended to be optional have default values.
 *
 * This way all can succeed in parsing until the person is trying to work with something that hasn't been presented yet.
 */
class Attributes(
    val bulkItem: Boolean? = null,
    val catalogItem: CatalogItem? = null,
    val catClass: String? = null,
    val equipmentItemId: String? = null,
    val jobsite: Jobsite? = null,
    val name: String? = null,

    val pickupDate: ZonedDateTime? = null,

    val transactionId: String? = null,
    val type: String? = null,
    val urWillDeliver: Boolean? = null,
    var accountId: String? = null,
    var endDate: ZonedDateTime? = null,
    var dalEndDate: LocalDateTime? = null,
    var equipmentItem: EquipmentItem = EquipmentItem(),
    var imageUrl: String? = null,
    var jobsiteId: String? = null,
    var pickupType: String? = null,
    var quantity: Int? = null,
    var quantityOnRent: Int? = null,
    var quantityPendingPickup: Int? = null,
    var quantityPickedUp: Int? = null,
    val quantityReturned: Int? = null,
    var startDate: ZonedDateTime? = null,
    var dalStartDate: LocalDateTime? = null,
    val dalRequesterName: String? = null,
    val poNumber: String? = null,
    var status: List<String> = listOf(),
    val branchId: String? = null,
    val branch: Branch? = null,
    val dayRate : Double? = null,
    val weekRate : Double? = null,
    val monthRate : Double? = null,
    val openTransaction : Boolean? = null,
    var leniencyStartDate: ZonedDateTime? = null,
    var leniencyEndDate: ZonedDateTime? = null,
    val nextPickupDate : ZonedDateTime? = null,
    val firstPickupDate : LocalDateTime? = null,
    var createdById: String? = null,
    var createdByName: String? = null,
    var dalRequesterGuid: String? = null,
    var minimumRate: Double? = null,
    var urWillPickup : Boolean? = null,
    val onsiteContact: OnsiteContactData = OnsiteContactData()
)

/**
 * Location, offset, country and address come from the branch argument rather than the branch
 * field, while branchId is still read from these attributes.
 */
fun Attributes.contractStartBranchDateTime(
    branch: Branch?,
    dateConverter: DateConverter
): ZonedDateTime = if (dalStartDate != null) {
    // When dalStartDate is set it is converted directly to the branch zone, and no time offset is
    // passed on this path.
    dateConverter.convertLocalDateTimeToBranchZonedDateTime(
        this.dalStartDate,
        this.branchId,
        branch?.toLocation(),
        branch?.address?.countryCode,
        branch?.address?.geocodingAddress ?: ""
    )
} else {
    // Without dalStartDate, startDate is used together with branch?.timeOffset, which becomes null
    // when no branch is given.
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
 * Mirrors contractStartBranchDateTime for the contract end, using dalEndDate and endDate in place
 * of the start fields.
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
    // Fallback path for when dalEndDate is null: endDate is passed along with the branch time
    // offset.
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
 * Unlike the contract date functions, this reads branch details from this.branch. A missing branch
 * or address gives a null location and country and an empty geocoding address.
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

/**
 * Takes the same inputs as getPickupDate but keeps the result as a ZonedDateTime instead of a
 * java.util.Date.
 */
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

/**
 * Picks one pickup date and returns it as a Date. It returns null only when the conversion yields
 * null and both zoned dates are null.
 */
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
    // firstPickupDate carries no zone, so it goes through the converter with the branch details,
    // while the two zoned candidates need no conversion.
    val pickupDateAtBranchTimeZone: Date? = dateConverter.convertLocalDateTimeWithZoneToDate(
        firstPickupDate,
        branchId,
        branchLocation,
        branchCountry,
        geocodingAddress
    )

    // For example, if the conversion gives null, nextPickupDate is null and pickupDate is set, the
    // result is pickupDate.toDate(). If nextPickupDate is also set, it wins over pickupDate.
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
    // Same conversion as in contractStartBranchDateTime, applied here to firstPickupDate.
    val pickupDateAtBranchTimeZone: ZonedDateTime? = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
        firstPickupDate,
        branchId,
        branchLocation,
        branchCountry,
        geocodingAddress
    )

    // Same precedence as getPickupDate: converted firstPickupDate, then nextPickupDate, then
    // pickupDate, with no conversion of the zoned fallbacks.
    return pickupDateAtBranchTimeZone ?: nextPickupDate ?: pickupDate
}
