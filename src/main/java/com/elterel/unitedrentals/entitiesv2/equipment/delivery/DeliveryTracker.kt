/*
 * Immutable delivery state: status, an always-present expiration flag, and optional expiration,
 * status and last-activity times and timing status, plus a list of DeliveryHistory entries.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.delivery

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus

import java.util.Optional

import org.threeten.bp.LocalDateTime

data class DeliveryTracker(
    val status: DeliveryStatusEntity,
    val expirationDate: Optional<LocalDateTime>,
    val expirationStatus: Boolean,
    val statusDateTime: Optional<LocalDateTime>,
    val deliveryTimeStatus: Optional<DeliveryTimeStatus>,
    val deliveryHistories: List<DeliveryHistory>,
    val lastActivityDate: Optional<LocalDateTime>
)
