/*
 * Acts as a Compose effect result that, on disposal, detaches the activity's observers from five
 * view-model properties.
 */
package com.elterel.unitedrentals.ors.views

import androidx.compose.runtime.DisposableEffectResult
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.ors.RentMarketplaceViewModel

class RentMarketplaceObserversRemover(
    private val viewModel: RentMarketplaceViewModel,
    private val activity: MainActivity
) : DisposableEffectResult {

    /**
     * Any property observed with this activity but missing here keeps its observer after the
     * effect ends.
     */
    override fun dispose() {
        viewModel.loading.removeObservers(activity)
        viewModel.swipeToRefreshLoadingEvent.removeObservers(activity)
        viewModel.error.removeObservers(activity)
        viewModel.errorDialogData.removeObservers(activity)
        viewModel.showErrorDialog.removeObservers(activity)
    }

}
