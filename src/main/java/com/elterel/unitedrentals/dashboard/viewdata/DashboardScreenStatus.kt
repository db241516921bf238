/*
 * Which state the dashboard shows: normal, no linked account, or no equipment.
 */
package com.elterel.unitedrentals.dashboard.viewdata

enum class DashboardScreenStatus {
    DEFAULT, NO_LINKED_ACCOUNT, NO_EQUIPMENT_DATA
}
