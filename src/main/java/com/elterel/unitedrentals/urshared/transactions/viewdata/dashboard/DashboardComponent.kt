/*
 * Lists the dashboard sections, with a default five-section order and a lookup from stored names.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class DashboardComponent {
    FILTERS,
    EQUIPMENT_TILES,
    JOBSITES,
    UPCOMING_EQUIPMENT,
    SEE_ALL_RESERVATIONS,
    ALERTS,
    INVOICES,
    AI_ASSISTANT,
    YOUR_BRANCHES,
    SERVICE_REQUESTS,
    PICKUP_REQUESTS,
    CONTRACTS,
    SMART_BRIEFING
    ;

    companion object {
        /**
         * Smart briefing comes first; the other eight entries are left out.
         */
        internal fun defaultOrder(): List<DashboardComponent> = listOf(
            SMART_BRIEFING,
            EQUIPMENT_TILES,
            INVOICES,
            ALERTS,
            UPCOMING_EQUIPMENT,
        )

        /**
         * Matches the enum name ignoring case, so "alerts" gives ALERTS; unknown text gives null.
         */
        fun fromString(value: String): DashboardComponent? =
            entries.find { it.name.equals(value, ignoreCase = true) }
    }
}
