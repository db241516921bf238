/*
 * One entry in a delivery's history: the delivery status, when it occurred, the driver's name and
 * the entry's state.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState
import org.threeten.bp.LocalDateTime

/**
 * Only the time and the state may be null.
 */
data class DeliveryHistory(
    val deliveryStatus: CurrentDeliveryStatus,
    val historyDateTime: LocalDateTime?,
    val driverName: String,
    val historyStatus: DeliveryStatusState?
)
