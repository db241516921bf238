/*
 * The five kinds of dashboard status button, one per counted status.
 */
package com.elterel.unitedrentals.dashboard.viewdata

enum class DashboardButtonType {
    ON_RENT, OVERDUE, RESERVATION, SERVICE_REQUEST, PICKUP_REQUEST
}
