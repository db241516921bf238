/*
 * Sends the receiving controller to the employee_account_selector route through
 * NavigationUtils.navigateSafely.
 */
package com.elterel.unitedrentals.settings.views

import androidx.navigation.NavHostController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils

internal suspend fun NavHostController.navigateToEmployeeAccountSelector() {
    NavigationUtils.navigateSafely(this, "employee_account_selector")
}
