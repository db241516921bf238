/*
 * Bundles a phone number, coordinates kept as strings, and an address defaulting to empty.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata

data class CallAndNavigateData(
    val phoneNumber: String,
    val latitude: String,
    val longitude: String,
    val address: String = "",
)
