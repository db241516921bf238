/*
 * Resets the marketplace to its main page when the intent carries the open_tab_deep_link flag.
 */
package com.elterel.unitedrentals.ors.views

import android.content.Intent
import com.elterel.unitedrentals.ors.RentMarketplaceViewModel

internal suspend fun handleDeepLinkIntent(intent: Intent, viewModel: RentMarketplaceViewModel) {
    if (intent.getBooleanExtra("open_tab_deep_link", false)) {
        viewModel.resetToMainPage()
    }
}
