/*
 * Holds mutable per-status counts for one account, with an all-zero factory and an emptiness
 * check.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class AccountStatusCounts(
    var due: Int,
    var serviceRequested: Int,
    var onRent: Int,
    var pickupRequested: Int,
    var reservation: Int,
    var pendingDue: Int,
    ) {
    fun isEmpty(): Boolean {
        // Ignores due and pendingDue, so nonzero values there still count as empty.
        return this.onRent == 0 && this.reservation == 0 && this.serviceRequested == 0 && this.pickupRequested == 0
    }

    companion object {
        fun empty(): AccountStatusCounts {
            return AccountStatusCounts(0, 0, 0, 0, 0, 0)
        }
    }
}
