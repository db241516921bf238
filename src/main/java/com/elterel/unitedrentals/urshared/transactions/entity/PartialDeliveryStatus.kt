/*
 * Status defaults to INACTIVE when omitted; every other field, though nullable, must be passed
 * explicitly.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Instant

data class PartialDeliveryStatus(
    val id: String?,
    val status: DeliveryStatusState = DeliveryStatusState.INACTIVE,
    val createdOn: Instant?,
    val eta: Instant?,
    val driver: String?,
)
