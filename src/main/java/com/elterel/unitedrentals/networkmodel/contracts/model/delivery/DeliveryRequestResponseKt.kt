/*
 * Maps a delivery status to the date string that describes it in a delivery request, then parses
 * that string into a LocalDateTime. pickLastUpdatedDateTime reads the active stage's activeDate.
 * pickDeliveryStatusDate reads the stage's eta, or the promised date for the reserved and
 * pending-delivery statuses. Both use an exhaustive when over the enum, so adding a status
 * constant will not compile until it is mapped here.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity.*
import com.elterel.unitedrentals.networkmodel.util.toLocalDateTimeFromString

import org.threeten.bp.LocalDateTime

fun DeliveryStatusEntity.pickLastUpdatedDateTime(deliveryRequest: DeliveryRequestResponse): LocalDateTime? {
    val lastUpdatedDate = when (this) {
        PreparingForDelivery -> deliveryRequest.processing?.activeDate

        DeliveryEnRoute -> deliveryRequest.enroute?.activeDate

        DeliveryArrived -> deliveryRequest.arrived?.activeDate

        Delivered -> deliveryRequest.delivered?.activeDate

        // OnRent reads the delivered stage, so it reports the same timestamp as Delivered.
        OnRent -> deliveryRequest.delivered?.activeDate

        // Statuses outside the staged delivery flow have no activeDate and return null.
        ReservedForDelivery -> null

        ReservedForBranchPickup -> null

        PendingDue -> null

        PendingDelivery -> null

        ServiceRequested -> null

        ScheduledForPickup -> null

        DeliveryStatusUnavailable -> null
    }

    return lastUpdatedDate?.toLocalDateTimeFromString()
}

fun DeliveryStatusEntity.pickDeliveryStatusDate(deliveryRequest: DeliveryRequestResponse): LocalDateTime? {
    val deliveryStatusDate = when (this) {
        PreparingForDelivery -> deliveryRequest.processing?.eta

        DeliveryEnRoute -> deliveryRequest.enroute?.eta

        DeliveryArrived -> deliveryRequest.arrived?.eta

        Delivered -> deliveryRequest.delivered?.eta

        OnRent -> deliveryRequest.delivered?.eta

        // With no stage ETA to read, reserved and pending-delivery statuses fall back to the
        // promised delivery date from attributes.
        ReservedForDelivery -> deliveryRequest.attributes.promisedDeliveryDate

        ReservedForBranchPickup -> null

        PendingDue -> null

        PendingDelivery -> deliveryRequest.attributes.promisedDeliveryDate

        ServiceRequested -> null

        ScheduledForPickup -> null

        DeliveryStatusUnavailable -> null
    }

    // A null string short-circuits here, so the parser only ever receives a present value.
    return deliveryStatusDate?.toLocalDateTimeFromString()
}
