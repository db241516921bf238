/*
 * Holds mutable per-status counts for an account, and empty() returns a new all-zero instance.
 */
package com.elterel.unitedrentals.entities.accounts

data class AccountStatusCounts(
        var due: Int, var serviceRequested: Int, var onRent: Int, var pickupRequested: Int, var reservationCount: Int) {
    companion object {
        fun empty() = AccountStatusCounts(0, 0, 0, 0, 0)
    }
}
