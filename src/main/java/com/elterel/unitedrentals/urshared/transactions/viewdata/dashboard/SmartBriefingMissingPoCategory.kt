/*
 * Three categories that key the per-category counts in listContentState.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

enum class SmartBriefingMissingPoCategory {
    INVOICES,
    RENTALS,
    RESERVATIONS
}
