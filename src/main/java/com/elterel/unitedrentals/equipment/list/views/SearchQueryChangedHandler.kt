/*
 * Forwards each search text change from the UI to the view model.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewModel

/**
 * Handles search query changes from the UI.
 */
class SearchQueryChangedHandler(
    private val viewModel: EquipmentListViewModel
) : (String) -> Unit {
    /**
     * Its view model is the urshared EquipmentListViewModel, unlike the sibling handlers.
     */
    override fun invoke(query: String) {
        viewModel.onSearchQueryChanged(query)
    }
}
