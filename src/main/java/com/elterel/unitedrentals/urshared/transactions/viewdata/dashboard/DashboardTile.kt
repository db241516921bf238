/*
 * Identifies each dashboard tile; fromString maps a name to its entry ignoring case and returns
 * null when nothing matches.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class DashboardTile {
    ON_RENT,
    OVERDUE,
    RESERVATION,
    SERVICE_REQUEST,
    PICKUP_REQUEST,
    PENDING_DUE,
    UNPAID,
    OPEN;

    companion object {
        fun fromString(value: String): DashboardTile? {
            return DashboardTile.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }
}
