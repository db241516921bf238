/*
 * Maps a PickupAddress entity into DisplayContactInfo view data, and that view data into a
 * PickupInfo entity, carrying the same eight fields. JvmName sets the Java class name for these
 * top-level functions.
 */
@file:JvmName("DisplayContactInfoKt")

package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.entities.contracts.PickupAddress
import com.elterel.unitedrentals.entities.contracts.PickupInfo

fun PickupAddress.mapToDisplayContactInfo() = DisplayContactInfo(
        this.pickupAddressName,
        this.pickupAddress1,
        this.pickupAddress2,
        this.pickupCity,
        this.pickupState,
        this.pickupZip,
        this.pickupContact,
        this.pickupContactPhone
)

/**
 * The arguments are positional, and here the address name and the second address line go last.
 */
fun DisplayContactInfo.mapToPickupInfo() = PickupInfo(
        this.pickupAddress1,
        this.pickupCity,
        this.pickupState,
        this.pickupZip,
        this.pickupContact,
        this.pickupContactPhone,
        this.pickupAddressName,
        this.pickupAddress2
)
