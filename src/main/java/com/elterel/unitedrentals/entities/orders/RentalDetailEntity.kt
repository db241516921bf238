/*
 * Holds one rental line's data (dates, quantities, equipment, contract, branch, jobsite, delivery
 * and pickup details) and derives a few answers from it: zoned contract start and end times, a
 * jobsite-location check, a service-request check, and a StatusBuildParams bundle for status
 * building. getEmptyObject supplies a placeholder filled with blank strings, zeros, nulls and a
 * UTC default branch. serviceRequestList, isDeliveryStatusAvailable, pickupDate and
 * zonedPickupDate are var and can be set after construction. getBuildStatusParams reads the pickup
 * fields at call time, so set them before calling it.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.equipment.StatusBuildParams
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.entities.timezone.toLocalDateTime
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Location

import java.util.Date

import kotlinx.datetime.TimeZone

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * private branch date-times and the var fields.
 */
data class RentalDetailEntity(
    val id: String,
    val name: String,
    val status: List<String>,
    val endDate: Date,
    val startDate: Date,
    val jobsiteLocation: LocationCoordinates,
    val equipmentLocation: LocationCoordinates,
    val equipmentItemId: String,
    val serialNumber: String,
    val quantity: Int,
    val quantityOnRent: Int,
    val quantityPendingPickup: Int,
    val quantityReturned: Int,
    val quantityPickedUp: Int,
    val isBulkItem: Boolean,
    val catClass: String,
    val make: String,
    val model: String,
    val year: String,
    val transactionId: String,
    val openTransaction: Boolean,
    val poNumber: String,
    val imageUrl: String,
    val totalRentalAmount: Double,
    val pickupType: String = "",
    val usageToday: Float,
    val leniencyStartDate: Date?,
    val leniencyEndDate: Date?,
    val minutesUsedPerDay: List<EquipmentItemUsage>,
    val gpsLastReportDate: ZonedDateTime?,
    val contract: ContractEntity?,
    val branch: Branch,
    val jobsite: JobsiteEntity,
    var serviceRequestList: List<SimpleRequestServiceEntity> = listOf(),
    val dateRequested: String = "",
    val dateCompleted: String = "",
    val deliveryData: DeliveryData? = null,
    val isGPSEnabled: Boolean,
    val urWillDeliver: Boolean,
    var isDeliveryStatusAvailable: Boolean? = null,
    var pickupDate: Date? = null,
    var zonedPickupDate: ZonedDateTime? = null,
    val catalogItemUrl: String? = null,
    private val branchStartDateTime: ZonedDateTime?,
    private val branchEndDateTime: ZonedDateTime?,
    val pickupRequestId: String? = null,
) {

    // Without a branch time, the contract date is read in the device time zone.
    fun contractStartBranchDateTime(): ZonedDateTime {
        return branchStartDateTime
            ?: ZonedDateTime.of(startDate.toLocalDateTime(), ZoneId.systemDefault())
    }

    fun contractEndBranchDateTime(): ZonedDateTime {
        // This mirrors the start method: a non-null branchEndDateTime wins, otherwise endDate is
        // converted with toLocalDateTime and placed in the system default zone.
        return branchEndDateTime
            ?: ZonedDateTime.of(endDate.toLocalDateTime(), ZoneId.systemDefault())
    }

    companion object {
        const val FORWARD_SLASH = "/"

        /**
         * Each call builds a fresh instance whose start and end dates are new Date() values, i.e.
         * the moment of the call, so two empty objects made at different times are not equal.
         */
        fun getEmptyObject(): RentalDetailEntity {
            val branchAddress = Address(
                "", "", "",
                "", "", "",
            )
            val branchLocation = Location(0.0, 0.0)
            val branchOpeningHours = OpeningHours(
                "",
                "",
                "",
            )

            // The placeholder branch uses an empty BranchId, UTC, USD and United States, so code
            // reading branch.id.value gets an empty string.
            val defaultBranch = Branch(
                BranchId(""),
                "",
                branchAddress,
                branchLocation,
                "",
                "",
                "",
                "",
                TimeZone.UTC,
                false,
                Currency.USD,
                Country.UnitedStates,
                "",
                branchOpeningHours,
                "",
                "",
                false,
            )

            // Arguments are positional and follow the constructor order exactly, so adding or
            // reordering a constructor parameter means updating this list. The trailing nulls
            // leave both branch date-times null, so the contract methods fall back to the device
            // zone here.
            return RentalDetailEntity(
                "",
                "",
                emptyList(),
                Date(),
                Date(),
                LocationCoordinates(0.0, 0.0),
                LocationCoordinates(0.0, 0.0),
                "",
                "",
                0,
                0,
                0,
                0,
                0,
                false,
                "",
                "",
                "",
                "",
                "",
                false,
                "",
                "",
                0.0,
                "",
                0.0f,
                null,
                null,
                emptyList(),
                null,
                null,
                defaultBranch,
                JobsiteEntity(
                    "", "", "", "", "", "", " ,",
                    "", " ,", "", ""
                ),
                emptyList(),
                "",
                "",
                null,
                false,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
            )
        }
    }

    // Only quantityOnRent is counted: with quantity 5, quantityOnRent 3 and quantityReturned 2,
    // the result is 3.
    fun countQuantity(): Int {
        return quantityOnRent
    }

    fun hasServiceRequest(): Boolean {
        return serviceRequestList.isNotEmpty()
    }

    // The match ignores case, so "advanced" and "ADVANCED" count but "Advance" does not. The
    // default empty pickupType gives false.
    private fun isAdvancePickup(): Boolean {
        return pickupType.equals("Advanced", ignoreCase = true)
    }

    // Both coordinates must be non-zero, so the placeholder (0.0, 0.0) is unavailable. A point
    // with latitude exactly 0.0 and longitude 10.0 also counts as unavailable.
    fun isJobsiteLocationAvailable(): Boolean {
        return jobsiteLocation.latitude != 0.0 && jobsiteLocation.longitude != 0.0
    }

    // status is passed as a new mutable list from toMutableList, so changes made by the receiver
    // do not touch this entity's list. pickupDate and zonedPickupDate are read as they are now,
    // and the branch is passed as its id string only.
    fun getBuildStatusParams(): StatusBuildParams {
        return StatusBuildParams(
            startDate,
            endDate,
            isBulkItem,
            quantityOnRent,
            status.toMutableList(),
            isAdvancePickup(),
            urWillDeliver,
            pickupDate,
            zonedPickupDate,
            branch.id.value,
        )
    }
}
