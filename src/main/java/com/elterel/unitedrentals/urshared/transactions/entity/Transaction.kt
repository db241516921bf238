/*
 * Holds one rental or reservation line and derives the states the UI needs from its raw fields.
 * The quantity getters build on the Quantity counts. The private status checks combine transType,
 * originalStatus, pickupRequests, equipmentDetails and rentalDetails, and hasStatus routes each
 * requested TransactionStatus to one of them. Several fields are var, including the statuses,
 * delivery data, pickup requests and cached view data. Every getter is recomputed on each read, so
 * a change to those fields shows up in the next result.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionDetailsViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowData
import kotlin.time.Instant

/**
 * Represents a transaction with all its details.
 */
data class Transaction(
    val id: String,
    val name: String,
    val accountId: String,
    val catClass: String,
    val catClassDesc: String,
    val imagePath: String?,
    val transId: String?,
    val transType: TransactionType,
    val openTrans: Boolean?,
    val transSeqId: String?,
    val transLineId: Int?,
    val transLineType: String?,
    val equipmentId: String?,
    val urEquipmentId: String?,
    val vndEquipmentId: String?,
    val quantity: Quantity,
    val branch: Branch?,
    val startDateTime: Instant?,
    val exchangeDateTime: Instant?,
    val returnDateTime: Instant?,
    val pickupDateTime: Instant?,
    val nextPickupDateTime: Instant?,
    val pickupId: String?,
    val pickupPdf: String?,
    val pdf: String?,
    val po: String?,
    var extendable: Boolean?,
    var jobsite: Jobsite?,
    val equipmentDetails: EquipmentDetails?,
    val rentalDetails: RentalDetails?,
    val customerDetails: CustomerDetails?,
    val requestDetails: RequestDetails?,
    val additionalInfo: AdditionalInfo?,
    val onsiteContact: OnsiteInfo?,
    val location: LocationInfo?,
    val rentalBilledAmt: String?,
    val fuelLevel: String?,
    val batVoltage: String?,
    val lowBattery: String?,
    val lastMeterRead: String?,
    val channelCode: String?,
    val last4CC: String?,
    val suspendStartDate: Instant?,
    val suspendEndDate: Instant?,
    val hasInYardRtnPdf: Boolean?,
    val advanceBillInvoice: String?,
    val prorateInvoice: String?,
    val cycleBillingPeriod: String?,
    val printAmounts: String?,
    val printSingleShiftRates: String?,
    val subtractSaturdays: String?,
    val subtractSundays: String?,
    val subtractSatSunAfterMonth: String?,
    val prorateMonthlyDays: String?,
    val monthlyDivisor: String?,
    val prorateWeeklyDays: String?,
    val weeklyDivisor: String?,
    val dailyDivisor: String?,
    val useWeeklyRateAfterMonth: String?,
    val last7DaysUtil: String?,
    val last28DaysUtil: String?,
    val inactive: String?,
    val unitMeasureType: String?,
    val unitMeasureType2: String?,
    val last7DaysAvgMiles: String?,
    val last28DaysAvgMiles: String?,
    val lastPosDateTime: String?,
    val isGPSPinging: Boolean?,
    val last7DaysAvgHrs: String?,
    val last28DaysAvgHrs: String?,
    val daysOnRent: Int?,
    var transactionStatus: TransactionStatus,
    var originalStatus: TransactionStatus,
    val rentalStatusDesc: String?,
    val salesRepId: String?,
    val salesRep2Id: String?,
    val stateCharge: Int?,
    val lastOdometerChangeDateTime: String?,
    val currentOdometer: String?,
    val avgDailyMiles: String?,
    val milesDriven: String?,
    val projectedRentalMiles: String?,
    val fuelDateTime: String?,
    val altitudeDateTime: String?,
    val lastMileReading: Int?,
    val maxMileage: Int?,
    val defFluidLevel: String?,
    val engDispOn: String?,
    val powerLoad: String?,
    val coolantTemp: String?,
    val coolantTempMeasure: String?,
    val frequency: String?,
    val dpfDesc: String?,
    val hmValue: String?,
    var deliveryStatus: DeliveryStatus?,
    var serviceRequests: List<ServiceRequest>?,
    var pickupRequests: List<PickupRequest>,
    var transactionListItem: TransactionListItem? = null,
    var upcomingListItem: UpcomingListItem? = null,
    var detailsViewData: TransactionDetailsViewData? = null,
    var cachedEquipmentRowData: EquipmentRowData? = null,
    var isDeliveryStatusAvailable: Boolean?,
    val confirm: String? = null,
    val reservationVerificationStatus: ReservationVerificationResult? = null,
) {

    // A null isDeliveryStatusAvailable counts as available, so the icon is hidden only when the
    // flag is explicitly false or the delivery is not flagged delayed.
    val isWarningIconVisible: Boolean get() {
        return deliveryStatus?.isDelayed == true && isDeliveryStatusAvailable != false
    }

    val quantityOnRent: Int get() {
        return quantity.quantityOnRent
    }

    // Units already picked up and units still waiting for pickup both count toward this total.
    val quantityOnPickup: Int get() {
        return quantity.quantityPickedUp + quantity.quantityPendingPickup
    }

    // Only picked-up units are added here, not pending ones; for example, 5 on rent, 1 picked up
    // and 2 pending gives 6.
    val quantityForRentAndOnPickup: Int get() {
        return quantityOnRent + quantity.quantityPickedUp
    }

    // Units already waiting for pickup cannot be returned again; for example, 5 on rent with 2
    // pending gives 3. If pending exceeds on rent, the value goes negative and isEligibleForReturn
    // is false.
    val quantityEligibleForReturn: Int get() {
        return quantityOnRent - quantity.quantityPendingPickup
    }

    val isEligibleForReturn: Boolean get() {
        return quantityEligibleForReturn > 0
    }

    // Both conditions must hold, so a null rentalDetails, a null extendable or any pickupType
    // other than NONE makes the transaction non-extendable.
    val isEligibleForExtend: Boolean get() {
        return rentalDetails?.pickupType == PickupType.NONE && extendable == true
    }

    val isServiceRequestAvailable: Boolean get() {
        return isServiceRequestAvailableBecauseOfPickups()
    }

    val isRateCalendarAvailable: Boolean get() {
        return isRateCalendarAvailableBecauseOfPickups()
    }

    private fun isReservedForDeliveryCheck(): Boolean {
        return (transType == TransactionType.RESERVATION) && (equipmentDetails?.urDeliver == true)
    }

    // A null urDeliver, or null equipmentDetails, fails both this check and the delivery check, so
    // such a reservation matches neither reserved status.
    private fun isReservedForBranchPickupCheck(): Boolean {
        return (transType == TransactionType.RESERVATION) && (equipmentDetails?.urDeliver == false)
    }

    // Any pickup request in the list counts, whatever its own state; reservations never match.
    private fun isScheduledForPickupCheck(): Boolean {
        return transType == TransactionType.RENTAL && pickupRequests.isNotEmpty()
    }

    // Requires at least one unit still on rent, so a rental whose units are all back does not
    // match ON_RENT.
    val isOnRentCheck: Boolean get() {
        return transType == TransactionType.RENTAL && quantityOnRent > 0
    }

    // The check reads originalStatus rather than the mutable transactionStatus, and it still needs
    // a return-eligible unit, so a fully pending-pickup rental is excluded.
    private fun isPendingDueCheck(): Boolean {
        return (transType == TransactionType.RENTAL) && (originalStatus == TransactionStatus.PENDING_DUE) && isEligibleForReturn
    }

    // Either the original OVERDUE status or the rental's pastDue flag is enough. A rental with
    // originalStatus PENDING_DUE and pastDue true therefore matches both PENDING_DUE and OVERDUE.
    val isOverdueCheck: Boolean get() {
        return (transType == TransactionType.RENTAL) && (originalStatus == TransactionStatus.OVERDUE || rentalDetails?.pastDue == true) && isEligibleForReturn
    }

    // Returns true if any requested status matches; an empty list gives false. Evaluation stops at
    // the first match.
    fun hasStatus(statuses: List<TransactionStatus>): Boolean {
        return statuses.any { checkStatus(it) }
    }

    private fun checkStatus(status: TransactionStatus): Boolean {
        // Only these six statuses have a check; any other TransactionStatus passed in never
        // matches.
        return when (status) {
            TransactionStatus.RESERVED_FOR_DELIVERY -> isReservedForDeliveryCheck()
            TransactionStatus.RESERVED_FOR_BRANCH_PICKUP -> isReservedForBranchPickupCheck()
            TransactionStatus.SCHEDULED_FOR_PICKUP -> isScheduledForPickupCheck()
            TransactionStatus.ON_RENT -> isOnRentCheck
            TransactionStatus.PENDING_DUE -> isPendingDueCheck()
            TransactionStatus.OVERDUE -> isOverdueCheck
            else -> false
        }
    }

    // The second clause runs only after the first has matched LT, which requires equipmentDetails
    // to be non-null, so it is read there without a safe call.
    val isControllableLightTower: Boolean get() {
        return equipmentDetails?.commandEquipmentType == CommandEquipmentType.LT &&
            equipmentDetails.deviceSource == DeviceSource.DSE
    }

}
