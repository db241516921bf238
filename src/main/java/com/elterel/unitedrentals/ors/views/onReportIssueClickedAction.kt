/*
 * Exposes the view model's onReportIssueClicked as a bound, no-argument callback.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.ors.RentMarketplaceViewModel

internal fun onReportIssueClickedAction(viewModel: RentMarketplaceViewModel): () -> Unit {
    return viewModel::onReportIssueClicked
}
