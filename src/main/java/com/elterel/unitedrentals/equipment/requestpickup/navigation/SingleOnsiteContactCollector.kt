/*
 * Navigates to the onsite contact screen each time the single-item page emits a contact event,
 * whatever value the event carries.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel

import kotlinx.coroutines.flow.FlowCollector

internal class SingleOnsiteContactCollector(private val navController: NavController) :
    FlowCollector<OnSiteContactPersonDisplayModel?> {
    /**
     * The value is nullable and never read, so a null event still leads to navigation.
     */
    override suspend fun emit(value: OnSiteContactPersonDisplayModel?) {
        // The with block makes NavigationUtils the receiver, so navController can call its member
        // extension navigatePreservingState.
        with(NavigationUtils) {
            navController.navigatePreservingState("OnsiteContact")
        }
    }
}
