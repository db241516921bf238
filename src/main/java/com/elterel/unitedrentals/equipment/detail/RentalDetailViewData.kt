/*
 * Holds the display fields for one rented equipment item and serves as the model for
 * RentalDetailContract. Most fields are immutable, but the pickup counters, the extendable flag,
 * daily usage and the service request list are var and can be reassigned after construction. The
 * helper methods turn raw fields into display decisions: pickup quantity sums two counters, and a
 * location counts as available only when neither coordinate is zero.
 */
package com.elterel.unitedrentals.equipment.detail

import com.google.common.base.Optional
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.equipment.detail.contract.ContractInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.DeliveryStatusParams
import java.util.Date

data class RentalDetailViewData(
        val id: String,
        val equipmentItemId: String,
        val name: String,
        val endDate: String,
        val jobsiteLocation: Location,
        val equipmentLocation: Location,
        val serialNumber: String,
        val quantity: String,
        val quantityOnRent: String,
        val isBulkItem: Boolean,
        val catClass: String,
        val makeModel: String,
        val year: String,
        val contractId: String,
        val duration: String,
        val poNumber: String,
        val imageUrl: String,
        val totalRentalAmount: Optional<String>,
        val pickupType: String = "",
        val isContractOpen: Boolean,
        val usageToday: Optional<Float> = Optional.absent(),
        var quantityPendingPickup: Int = 0,
        var quantityPickedUp: Int = 0,
        var extendable: Boolean = false,
        var dailyHoursUsed: Optional<List<UsageItem>>,
        val gpsLastReportDate: String,
        val contractInfo: ContractInfo?,
        val branch: BranchListItem?,
        var serviceRequestedList: List<SimpleRequestServiceEntity> = emptyList(),
        val rentalDeliveryData: DeliveryData? = null,
        val isGPSEnabled: Boolean,
        val leniencyStartTime: Long? = null,
        val leniencyEndTime: Long? = null,
        val displayedQuantity: String,
        val jobsiteName: String,
        val transactionStatus: TransactionStatus,
        val simId: String?,
        val startDate: Date? = null,
        val dayRate: Double? = null,
        val weekRate: Double? = null,
        val monthRate: Double? = null,
        val deliveryStatusParams: DeliveryStatusParams,
        val headerViewData: RentalHeaderViewData,
        val isDeliveryStatusAvailable: Boolean?,
        val currency: String? = null
) : RentalDetailContract.Model {
    // True when the list holds at least one entry; because the list is var, the result follows its
    // latest assignment.
    fun hasServiceRequest(): Boolean {
        return !serviceRequestedList.isEmpty()
    }

    // A null contractInfo means no contract details exist for this rental.
    fun hasContract(): Boolean {
        return contractInfo != null
    }

    // Parses quantityOnRent on each call, so "0" gives true and "3" gives false; a non-integer
    // string such as "" throws NumberFormatException.
    fun showQuantityOnPickup(): Boolean = quantityOnRent.toInt() == 0
    // Returns the sum as text, for example 2 pending plus 1 picked up gives "3".
    fun getQuantityOnPickup(): String {
        return (quantityPendingPickup + quantityPickedUp).toString()
    }

    // Both coordinates must be nonzero, so latitude 0.0 with longitude 12.5 is treated as
    // unavailable.
    fun isJobsiteLocationAvailable(): Boolean {
        return jobsiteLocation.latitude != 0.toDouble() && jobsiteLocation.longitude != 0.toDouble()
    }

    // Uses the same rule as the jobsite check, so (0.0, 0.0) gives false.
    fun isEquipmentLocationAvailable(): Boolean {
        return equipmentLocation.latitude != 0.toDouble() && equipmentLocation.longitude != 0.toDouble()
    }
}
