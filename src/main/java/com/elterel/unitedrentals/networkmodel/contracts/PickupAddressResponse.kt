/*
 * Raw pickup address fields, all nullable; mapToPickupAddress in PickupRequestResponse.kt replaces
 * each null with an empty string.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class PickupAddressResponse(
        val pickupAddressName: String?,
        val pickupAddress1: String?,
        val pickupAddress2: String?,
        val pickupCity: String?,
        val pickupState: String?,
        val pickupZip: String?,
        val pickupContact: String?,
        val pickupContactPhone: String?
)
