/*
 * Passes the page's step-enabled flags to the activity view model, always for the Submit screen.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class StepEnabledCollector(
    private val viewModel: RequestPickupActivityViewModel
) : FlowCollector<Boolean> {
    /**
     * Both true and false are passed along, so the activity can enable or disable the Submit step.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.onChangeStepEnabled(
            value,
            RequestPickupNavigationScreen.Submit
        )
    }
}
