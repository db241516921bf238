/*
 * The filter buttons on the dashboard: jobsite, ordered-by and purchase order.
 */
package com.elterel.unitedrentals.dashboard.viewdata

enum class DashboardFilterButtonType {
    JOBSITE, ORDERED_BY, PURCHASE_ORDER
}
