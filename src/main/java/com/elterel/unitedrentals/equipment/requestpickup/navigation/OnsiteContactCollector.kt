/*
 * Acts as the collector for onsite contact results. A non-null contact is stored in the activity
 * view model. Every emission, including null, pops one entry off the back stack.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class OnsiteContactCollector(
    private val navController: NavController,
    private val viewModel: RequestPickupActivityViewModel,
) : FlowCollector<OnSiteContactPersonDisplayModel?> {
    override suspend fun emit(value: OnSiteContactPersonDisplayModel?) {
        value?.let {
            viewModel.setOnsiteContact(it)
        }
        navController.popBackStack()
    }
}
