/*
 * Pairs a delivery arrival status with a timestamp that may be null.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Instant

data class DeliverySubStatus(
    val status: DeliveryArrivalStatus,
    val dateTime: Instant?
)
