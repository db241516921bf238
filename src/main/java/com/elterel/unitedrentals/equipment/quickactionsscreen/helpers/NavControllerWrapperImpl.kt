/*
 * Implements the navigation interface by handing every call to a single wrapped host controller,
 * keeping no state of its own beyond that reference.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.helpers

import androidx.navigation.NavHostController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils

class NavControllerWrapperImpl(private val navController: NavHostController) : NavControllerWrapper {

    override fun navigateSafely(route: String) {
        NavigationUtils.navigateSafely(navController, route)
    }

    override fun popBackStack(): Boolean {
        return navController.popBackStack()
    }

    override fun getCurrentRoute(): String? {
        // Returns null when the back stack has no current entry or its destination has no route.
        return navController.currentBackStackEntry?.destination?.route
    }

    override fun asNavController(): NavHostController = navController
}
