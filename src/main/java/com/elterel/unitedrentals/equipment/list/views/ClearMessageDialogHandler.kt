/*
 * Forwards a no-argument callback to the view model so the UI can dismiss its message dialog.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.equipment.list.viewmodel.EquipmentListViewModel

/**
 * Handler for clearing the message dialog.
 */
class ClearMessageDialogHandler(
    private val viewModel: EquipmentListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearMessageDialog()
    }
}
