/*
 * Adapts the view model's OCR popup dismissal into a plain no-argument callback for the UI.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.equipment.list.viewmodel.EquipmentListViewModel

/**
 * Handler for OCR popup dismissal.
 */
class OcrPopupDismissedHandler(
    private val viewModel: EquipmentListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onOcrPopupDismissed()
    }
}
