/*
 * Classifies how on time a delivery is by comparing its promised date with the ETA of the stage
 * that is active now. createDeliveryTimeStatus first checks the status, then asks getEtaByStatus
 * for that stage's ETA. Both date strings go through toLocalDateTimeFromString before they are
 * compared.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity.*
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus
import com.elterel.unitedrentals.entities.equipment.TimeStatus.*
import com.elterel.unitedrentals.networkmodel.util.toLocalDateTimeFromString

import org.threeten.bp.LocalDateTime

fun DeliveryRequestResponse.createDeliveryTimeStatus(status: DeliveryStatusEntity): DeliveryTimeStatus? {
    var deliveryTimeStatus: DeliveryTimeStatus? = null
    // Only the en-route and preparing stages carry an ETA that gets compared; every other status
    // returns null.
    val hasValidStatus = listOf(DeliveryEnRoute, PreparingForDelivery).contains(status)

    if (!hasValidStatus) return null

    val promisedDeliveryDate = attributes.promisedDeliveryDate?.toLocalDateTimeFromString()

    // If either the ETA or the promised date is missing, no branch runs and the result stays null.
    getEtaByStatus(status)?.let { eta ->
        promisedDeliveryDate?.let {
            when {
                // A promised date before the ETA means late: promised 10:00 with ETA 11:00 gives
                // DelayedArrival, and the reverse gives ArrivingEarly.
                it.isBefore(eta) -> {
                    deliveryTimeStatus = DeliveryTimeStatus(DelayedArrival, eta)
                }
                it.isAfter(eta) -> {
                    deliveryTimeStatus = DeliveryTimeStatus(ArrivingEarly, eta)
                }
                it.isEqual(eta) -> {
                    deliveryTimeStatus = DeliveryTimeStatus(OnTime, eta)
                }
            }
        }
    }

    return deliveryTimeStatus
}

/**
 * Reads the ETA from the stage block that matches the status: processing for preparing, enroute
 * for en route. Any other status, or a missing block, yields null.
 */
fun DeliveryRequestResponse.getEtaByStatus(status: DeliveryStatusEntity): LocalDateTime? {
    var eta: LocalDateTime? = null
    when (status) {
        DeliveryEnRoute -> enroute?.eta?.let { eta = it.toLocalDateTimeFromString() }
        PreparingForDelivery -> processing?.eta?.let { eta = it.toLocalDateTimeFromString() }
        else -> Unit
    }
    return eta
}
