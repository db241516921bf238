/*
 * Sealed set of argument payloads carried by the navigation bus.
 */
package com.elterel.unitedrentals.bus.navigation

sealed class NavigationArguments {
    data class RentAnotherUrlViewData(val consumed: Boolean, val url: String?) : NavigationArguments()
}
