/*
 * Exposes the view model's onErrorRefresh as a bound, no-argument callback.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.ors.RentMarketplaceViewModel

internal fun onErrorRefreshAction(viewModel: RentMarketplaceViewModel): () -> Unit {
    return viewModel::onErrorRefresh
}
