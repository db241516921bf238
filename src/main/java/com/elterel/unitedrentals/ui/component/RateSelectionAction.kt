/*
 * Click handler for a rate row: unless loading, it reports the row's rate to the view model and
 * then requests a scroll to the selection.
 */
package com.elterel.unitedrentals.ui.component

import androidx.compose.runtime.State
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel

internal class RateSelectionAction(
    private val viewModel: LeniencyViewModel,
    private val rateItem: LeniencyItem,
    private val isLoading: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Loading is read at click time, so taps during loading are ignored.
        if (!isLoading.value) {
            viewModel.onRateSelected(rateItem.rate)
            viewModel.scrollToSelectedPosition()
        }
    }
}
