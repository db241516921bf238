/*
 * Declares forward navigation, back-popping and current-route lookup, plus access to the
 * underlying host controller.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.helpers

import androidx.navigation.NavHostController

interface NavControllerWrapper {
    fun navigateSafely(route: String)
    fun popBackStack(): Boolean
    fun getCurrentRoute(): String?
    fun asNavController(): NavHostController
}
