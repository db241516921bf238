/*
 * Lists the distinct states the dashboard screen can display.
 */
package com.elterel.unitedrentals.dashboard.viewdata

enum class DashboardScreenState {
    LOADING,
    DEFAULT,
    NO_LINKED_ACCOUNT,
    NO_EQUIPMENT_DATA,
    ERROR,
}
