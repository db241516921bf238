/*
 * Models the two states of the extension screen. Setup observes a StateFlow and exposes action
 * callbacks, and confirmation holds fixed results plus done and share actions.
 */
package com.elterel.unitedrentals.equipment.extend.viewdata

import kotlinx.coroutines.flow.StateFlow

sealed class ExtendEquipmentScreenData {

    /**
     * UI reads state from the flow and reports user actions through the lambdas.
     */
    data class SetupScreenData(
        val state: StateFlow<ExtendEquipmentSetupUiState>,
        val onRefresh: () -> Unit,
        val onClearError: () -> Unit,
        val onClose: () -> Unit
    ) : ExtendEquipmentScreenData()

    data class ConfirmationScreenData(
        val contractId: String,
        val returnDate: String,
        val accountName: String,
        val rentals: List<ExtendEquipmentListItem>,
        val onDone: () -> Unit,
        val onShare: () -> Unit
    ) : ExtendEquipmentScreenData()
}
