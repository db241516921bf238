/*
 * Switches the main activity to its dashboard tab by selecting MainTab.DASHBOARD.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab

internal suspend fun showDashboardTab(activity: MainActivity) {
    activity.onTabSelected(MainTab.DASHBOARD)
}
