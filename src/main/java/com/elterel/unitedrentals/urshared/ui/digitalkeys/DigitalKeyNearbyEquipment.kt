/*
 * Immutable value holder for one nearby equipment item and whether it has a digital key.
 */
package com.elterel.unitedrentals.urshared.ui.digitalkeys

data class DigitalKeyNearbyEquipment(
    val serialNumber: String,
    val transactionId: String,
    val name: String,
    val hasDigitalKey: Boolean
)
