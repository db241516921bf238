package com.elterel.unitedrentals.networkmodel.account

import com.elterel.unitedrentals.entities.accounts.AccountStatusCounts

/**
 * serviceRequested becomes serviceNeeded, and reservationCount is taken from the nested
 * totalReserved.
 */
fun Meta.mapToAccountMeta(): AccountStatusCounts {
    return with(rentalStatusCounts) {
        AccountStatusCounts(
            due = due,
            serviceNeeded = serviceRequested,
            onRent = onRent,
            pickupScheduled = pickupScheduled,
            reservationCount = reservationStatusCounts.totalReserved
        )
    }
}
