/*
 * Holds one pickup request as an immutable value, with its kotlin.time Instant schedule, type and
 * item counts.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Instant

data class PickupRequest(
    val id: String,
    val pickupDateTime: Instant,
    val pickupPdf: String,
    val pickupType: PickupType,
    val urPickup: Boolean,
    val quantity: Quantity
)
