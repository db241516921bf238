/*
 * Exposes the view model's hideErrorDialog as a bound, no-argument callback.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.ors.RentMarketplaceViewModel

internal fun hideErrorDialogAction(viewModel: RentMarketplaceViewModel): () -> Unit {
    return viewModel::hideErrorDialog
}
