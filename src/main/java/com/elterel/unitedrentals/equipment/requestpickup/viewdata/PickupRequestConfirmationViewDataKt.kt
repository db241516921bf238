/*
 * Converts a pickup request address into the shared Address entity, copying its five fields and
 * passing an empty final argument.
 */
@file:JvmName("PickupRequestConfirmationViewDataKt")

package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.urshared.transactions.entity.Address

fun PickupRequestAddress.toAddress(): Address {
    return Address(
        this.address1,
        this.address2,
        this.city,
        this.state,
        this.zip,
        ""
    )
}
