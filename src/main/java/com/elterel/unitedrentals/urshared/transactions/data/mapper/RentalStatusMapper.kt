/*
 * Works out the status shown for a transaction from its raw fields. Reservations split only on
 * whether the equipment is delivered. Rentals go through a priority chain in which service
 * requests, delivery data, pickup requests and a future delivery start each override the status
 * first decoded from the rental status code by mapOriginalStatus. The Transaction overload gathers
 * those fields, turning a missing service request list into an empty one and missing flags into
 * false, and takes the time zone from the branch.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.currentTime
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.PickupRequest
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus.*
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class RentalStatusMapper {

    fun map(
        transactionType: TransactionType,
        serviceRequests: List<ServiceRequest>,
        pickupRequest: List<PickupRequest>,
        urDeliver: Boolean,
        deliveryStatus: DeliveryStatus?,
        pastDue: Boolean,
        originalStatus: TransactionStatus,
        isDeliveryStatusAvailable: Boolean?,
        startDateTime: Instant?,
        timeZone: TimeZone,
    ): TransactionStatus {
        return when (transactionType) {
            TransactionType.RENTAL -> mapRentalStatus(
                serviceRequests,
                pickupRequest,
                urDeliver,
                deliveryStatus,
                originalStatus,
                isDeliveryStatusAvailable,
                startDateTime,
                timeZone,
            )

            TransactionType.RESERVATION -> mapReservedStatus(urDeliver)
        }
    }

    /**
     * Needs a non-null branch, since branch!! throws NullPointerException otherwise. Null
     * serviceRequests becomes an empty list and a missing urDeliver or pastDue flag becomes false,
     * so the rules that depend on them do not fire.
     */
    fun map(transaction: Transaction): TransactionStatus {
        return map(
            transaction.transType,
            transaction.serviceRequests ?: emptyList(),
            transaction.pickupRequests,
            transaction.equipmentDetails?.urDeliver ?: false,
            transaction.deliveryStatus,
            transaction.rentalDetails?.pastDue ?: false,
            transaction.originalStatus,
            transaction.isDeliveryStatusAvailable,
            transaction.startDateTime,
            transaction.branch!!.timeZone
        )
    }

    private fun mapRentalStatus(
        serviceRequests: List<ServiceRequest>,
        pickupRequest: List<PickupRequest>,
        urDeliver: Boolean,
        deliveryStatus: DeliveryStatus?,
        originalStatus: TransactionStatus,
        isDeliveryStatusAvailable: Boolean?,
        startDateTime: Instant?,
        timeZone: TimeZone,
    ): TransactionStatus {
        // Checks run in order and the first match wins, so a pending service request hides even a
        // delivered delivery status. Only an explicit false for isDeliveryStatusAvailable forces
        // ON_RENT; null falls through to the delivery status check. Example: no service requests,
        // availability null and delivery status ENROUTE gives DELIVERY_EN_ROUTE.
        return when {
            serviceRequests.isNotEmpty() -> SERVICE_REQUESTED
            isDeliveryStatusAvailable == false -> ON_RENT
            deliveryStatus != null -> mapDeliveryStatus(deliveryStatus.currentStatus, urDeliver)
            pickupRequest.isNotEmpty() -> SCHEDULED_FOR_PICKUP
            // Reached only when there is no delivery status and no pickup request; a delivered
            // rental whose start lies ahead still reads as pending delivery.
            urDeliver && isContractStartInFuture(startDateTime, timeZone) -> PENDING_DELIVERY
            else -> originalStatus
        }
    }

    /**
     * Converts the start instant to local time in the branch zone and compares it with the current
     * local time in that zone; a null start counts as not in the future.
     */
    private fun isContractStartInFuture(startDateTime: Instant?, timeZone: TimeZone): Boolean {
        return startDateTime != null && startDateTime.toLocalDateTime(timeZone) > timeZone.currentTime()
    }

    /**
     * Decodes the raw rental status code; null and unrecognised codes fall back to ON_RENT, the
     * same result as ONR.
     */
    fun mapOriginalStatus(rentalStatus: String?): TransactionStatus {
        return when (rentalStatus) {
            "ONR" -> ON_RENT
            "PED" -> PENDING_DUE
            "PAD" -> OVERDUE
            "SPU" -> SCHEDULED_FOR_PICKUP
            else -> ON_RENT
        }
    }

    /**
     * Null and false both give branch pickup; only an explicit true means delivery.
     */
    private fun mapReservedStatus(urDeliver: Boolean?): TransactionStatus {
        return if (urDeliver == true) {
            RESERVED_FOR_DELIVERY
        } else {
            RESERVED_FOR_BRANCH_PICKUP
        }
    }

    private fun mapDeliveryStatus(
        deliveryStatus: CurrentDeliveryStatus,
        urDeliver: Boolean,
    ): TransactionStatus {
        return when (deliveryStatus) {
            CurrentDeliveryStatus.DELIVERED -> DELIVERED

            CurrentDeliveryStatus.ARRIVED -> DELIVERY_ARRIVED

            // A reserved delivery and one still processing both read as pending delivery.
            CurrentDeliveryStatus.RESERVED,
            CurrentDeliveryStatus.PROCESSING,
            -> PENDING_DELIVERY

            CurrentDeliveryStatus.ENROUTE -> DELIVERY_EN_ROUTE
        }
    }

    private fun mapContractStatus(
        currentStatus: TransactionStatus,
        pickupType: String?,
        quantityOnRent: Int,
        quantityPendingPickup: Int,
    ): TransactionStatus {
        return when {
            pickupType == "Scheduled" && quantityOnRent - quantityPendingPickup == 0 -> SCHEDULED_FOR_PICKUP
            pickupType == "Advanced" -> SCHEDULED_FOR_PICKUP
            else -> currentStatus
        }
    }
}
