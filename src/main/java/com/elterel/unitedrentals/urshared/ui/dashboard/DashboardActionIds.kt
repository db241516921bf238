/*
 * Holds the action id string the dashboard uses to clear its filters.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

object DashboardActionIds {
    const val CLEAR_FILTERS = "filter_clear_dashboard"
}
