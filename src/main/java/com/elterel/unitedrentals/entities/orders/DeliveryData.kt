/*
 * Groups one transaction's delivery state: its transaction and delivery statuses, sub-status,
 * history entries, status timestamps and a delay flag.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliverySubStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import org.threeten.bp.LocalDateTime

/**
 * All status and timestamp fields are nullable, so callers must handle their absence; the history
 * list is non-null but may be empty.
 */
data class DeliveryData(
    val transactionId: String,
    val transactionStatus: TransactionStatus?,
    val deliveryStatus: CurrentDeliveryStatus?,
    val deliverySubStatus: DeliverySubStatus?,
    val deliveryHistory: List<DeliveryHistory>,
    val statusCreatedOn: LocalDateTime?,
    val statusEta: LocalDateTime?,
    val isDelayed: Boolean
)
