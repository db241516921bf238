/*
 * Prepares the flow's first page. It hands the date/time selection helper to the activity view
 * model and marks Initial as current. It then starts loading contract details for the transaction
 * id read from the shared state and the preselected ids.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

internal class InitialPageSetup(
    private val viewModel: RequestPickupActivityViewModel,
    private val timePickerHelper: PickupDateTimeSelection,
    private val transactionId: MutableState<String>,
    private val selectedTransactionIds: List<String>,
) {
    fun navigate() {
        viewModel.setPickupDateTimeSelection(timePickerHelper)
        viewModel.setCurrentPage(RequestPickupNavigationScreen.Initial)
        viewModel.loadContractDetails(transactionId.value, selectedTransactionIds)
    }
}
