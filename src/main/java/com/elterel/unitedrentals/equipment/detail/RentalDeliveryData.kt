/*
 * Groups a delivery's status, dates, expiration flag, timing status, history entries and last
 * update time in one value; every date and the timing status may be null.
 */
package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus

import org.threeten.bp.LocalDateTime

data class RentalDeliveryData(
    val statusEntity: DeliveryStatusEntity,
    val expirationDate: LocalDateTime?,
    val expirationStatus: Boolean,
    val activeDate: LocalDateTime?,
    val deliveryTimeStatus: DeliveryTimeStatus?,
    val statusHistory: List<RentalDeliveryStatusHistoryData>,
    val lastUpdatedDateTime: LocalDateTime?
    )
