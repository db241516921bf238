/*
 * Stores a rent-another request on the controller, then switches the main activity to the rent
 * marketplace tab.
 */
package com.elterel.unitedrentals.settings.views

import androidx.navigation.NavHostController

import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab

internal suspend fun NavHostController.rentAnother(activity: MainActivity, makeAndModelId: String) {
    // Saved before the tab switch, so the RentAnother entry with makeAndModelId is already stored
    // when the tab changes.
    NavigationUtils.saveData(this, NavData.RentAnother(makeAndModelId))
    activity.onTabSelected(MainTab.RENT_MARKETPLACE)
}
