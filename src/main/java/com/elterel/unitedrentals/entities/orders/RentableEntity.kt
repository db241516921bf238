/*
 * Models one rented or reserved equipment item: its quantities, dates, status strings, jobsite,
 * delivery and service-request data. It derives values from these fields, such as the start and
 * end times in the branch's zone, the advance-pickup flag, whether jobsite coordinates exist, the
 * inputs for building a status, and whether a delay warning shows. The companion object groups the
 * status strings into on-rent, reservation and pickup sets.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.equipment.needToShowWarningIcon
import com.elterel.unitedrentals.entities.equipment.StatusBuildParams
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.entities.timezone.toLocalDateTime
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import java.util.Date
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Several fields are var, so they can change after construction. Because this is a data class,
 * those changes also change equals, hashCode and copy results. The two private branch times are
 * read only through the contract date methods below.
 */
data class RentableEntity(
    val id: String,
    val equipmentItemId: String,
    val transactionId: String,
    val name: String,
    val accountId: String,
    val startDate: Date,
    val endDate: Date,
    val status: List<String>,
    val jobsite: JobsiteEntity,
    val bulkItem: Boolean,
    val quantity: Int,
    val quantityOnRent: Int,
    val quantityPendingPickup: Int,
    val quantityPickedUp: Int,
    val quantityReturned: Int,
    val pickupType: String,
    val imageUrl: String,
    val catClass: String,
    var extendable: Boolean = false,
    var isGPSEnabled: Boolean = false,
    val rentableType: RentableType = RentableType.RENTAL,
    val urWillDeliver: Boolean = false,
    var deliveryData: DeliveryData? = null,
    val poNumber: String = "",
    val requesterName: String = "",
    var branch: Branch? = null,
    var branchOffset: ZoneOffset,
    var contractDetails: ContractEntity? = null,
    val dayRate: Double? = null,
    val weekRate: Double? = null,
    val monthRate: Double? = null,
    val dalRequesterName: String? = null,
    val equipmentLocation: LocationCoordinates,
    val gpsLastReportedDate: ZonedDateTime? = null,
    val serialNumber: String,
    val make: String = "",
    val model: String = "",
    val year: String = "",
    val openTransaction: Boolean = false,
    val leniencyStartDate: Date?,
    val leniencyEndDate: Date?,
    var serviceRequestedIds: MutableList<String>,
    var serviceRequestedList: MutableList<SimpleRequestServiceEntity>,
    val pickupDate: Date?,
    val zonedPickupDate: ZonedDateTime?,
    val catalogItemUrl: String? = null,
    var numberOfItemsOnContract: Int = 1,
    val onsiteContactPerson: OnsiteContactPerson? = null,
    private val branchStartDateTime: ZonedDateTime?,
    private val branchEndDateTime: ZonedDateTime?,
    val pickupRequestId: String? = null,
    val simId: String? = null
) {
    // Falls back to the contract date in the device's time zone when no branch time is known
    fun contractStartBranchDateTime(): ZonedDateTime {
        return branchStartDateTime
            ?: ZonedDateTime.of(startDate.toLocalDateTime(), ZoneId.systemDefault())
    }

    // Uses the same fallback as the start time, applied to endDate.
    fun contractEndBranchDateTime(): ZonedDateTime {
        return branchEndDateTime
            ?: ZonedDateTime.of(endDate.toLocalDateTime(), ZoneId.systemDefault())
    }

    // Matching ignores case, so "advanced" and "ADVANCED" both count, but "Advance" does not.
    fun isAdvancePickup(): Boolean = pickupType.equals("Advanced", true)

    // Looks only at serviceRequestedList, not serviceRequestedIds; both are mutable and are kept
    // apart.
    fun hasServiceRequest(): Boolean = serviceRequestedList.isNotEmpty()

    // Compares exact strings, so an empty or literal "0" latitude or longitude counts as missing.
    // A value such as "0.0" still counts as available.
    fun isJobsiteLocationAvailableForRentable(): Boolean {
        return !(jobsite.latitude == "" || jobsite.longitude == ""
                || jobsite.latitude == "0" || jobsite.longitude == "0")
    }

    // Passes a fresh mutable copy of status rather than the entity's own list. branchId is null
    // when no branch is set.
    fun getBuildStatusParams(): StatusBuildParams {
        return StatusBuildParams(
            startDate = startDate,
            endDate = endDate,
            bulkItem = bulkItem,
            quantityOnRent = quantityOnRent,
            statuses = status.toMutableList(),
            isAdvancedPickup = isAdvancePickup(),
            urWillDeliver = urWillDeliver,
            pickupDate = pickupDate,
            zonedPickupDate = zonedPickupDate,
            branchId = branch?.id?.value
        )
    }

    // Returns only the on-rent count and ignores quantity, pending pickup, picked-up and returned
    // counts.
    fun countQuantity(): Int {
        return quantityOnRent
    }

    // Only an explicit false skips the warning, so a null flag goes on to the delay check. For
    // example, with a null flag, no service requests, delayed delivery and subStatus "late", the
    // result is true. With subStatus null, it is false.
    fun needToShowWarningIcon(isDeliveryStatusAvailable: Boolean?, subStatus: String?): Boolean {
        if (isDeliveryStatusAvailable == false || hasServiceRequest()) {
            return false
        }
        // No delivery data or no delay means no warning.
        return deliveryData?.let { it.isDelayed && subStatus != null } ?: false
    }

    companion object {
        const val SCHEDULED_FOR_PICKUP = "scheduled_for_pickup"
        const val PENDING_DUE = "pending_due"
        const val OVERDUE = "overdue"
        const val ON_RENT = "on_rent"
        const val ARRIVING_TODAY = "arriving_today"
        const val RESERVED_FOR_DELIVERY = "reserved_for_delivery"
        const val RESERVED_FOR_BRANCH_PICKUP = "reserved_for_branch_pickup"
        /**
         * These sets support membership checks on the status strings. The on-rent group also takes
         * in arriving-today, pending-due and overdue items.
         */
        val statusesForOnRent = setOf(ARRIVING_TODAY, ON_RENT, PENDING_DUE, OVERDUE)
        val statusesForReservation = setOf(RESERVED_FOR_DELIVERY, RESERVED_FOR_BRANCH_PICKUP)
        val statusForPickup = setOf(SCHEDULED_FOR_PICKUP)
    }
}
