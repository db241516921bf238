/*
 * Back-navigation callback that forwards each invocation to the quick actions view model's
 * onNavigateBack.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel

private class NavigateBackAction(
    private val viewModel: QuickActionsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onNavigateBack()
    }
}
