package com.elterel.unitedrentals.networkmodel.account

import com.elterel.unitedrentals.entities.accounts.AccountStatusCounts

/**
 * pickupScheduled becomes pickupRequested, and reservationCount is taken from the nested
 * totalReserved.
 */
fun Meta.mapToAccountMeta(): AccountStatusCounts {
    return with(rentalStatusCounts) {
        AccountStatusCounts(
            due = due,
            serviceRequested = serviceRequested,
            onRent = onRent,
            pickupRequested = pickupScheduled,
            reservationCount = reservationStatusCounts.totalReserved
        )
    }
}
