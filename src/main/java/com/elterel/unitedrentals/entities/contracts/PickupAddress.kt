/*
 * Holds a pickup location and its contact person as mutable strings: name, two address lines,
 * city, state, zip, contact and phone.
 */
package com.elterel.unitedrentals.entities.contracts

data class PickupAddress(
        var pickupAddressName: String,
        var pickupAddress1: String,
        var pickupAddress2: String,
        var pickupCity: String,
        var pickupState: String,
        var pickupZip: String,
        var pickupContact: String,
        var pickupContactPhone: String)
