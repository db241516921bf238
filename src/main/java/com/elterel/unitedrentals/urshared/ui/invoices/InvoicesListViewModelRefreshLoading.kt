/*
 * Shows the loading state for the selected tab, built by the composer from that tab's index.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.ui.da.UiState

internal suspend fun InvoicesListViewModel.showRefreshLoading() {
    _uiState.value = UiState.Loading(
        data = invoicesListComposer.composeLoading(selectedTab.value.index)
    )
}
