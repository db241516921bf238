/*
 * Declares dashboard events for account linking, layout editing, filtering and tile taps, plus one
 * deep-link entry point that maps incoming links onto these and other events.
 */
package com.elterel.unitedrentals.urshared.analytics

interface DashboardAnalytics {
    fun linkAccount()
    fun editDashboardStarted()
    fun editDashboardDone(activeWidgets: List<String>)
    fun editDashboardReset()
    fun applyFilter(filterType: String)
    fun tileTappedServiceRequested()
    fun tileTappedPickupRequested()
    fun tileTappedOnRent()
    fun tileTappedReserved()
    fun tileTappedEquipmentDue()
    fun deepLinkHandled(url: String)
}
