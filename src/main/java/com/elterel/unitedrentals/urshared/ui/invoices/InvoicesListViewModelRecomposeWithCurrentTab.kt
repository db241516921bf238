package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.ui.da.UiState

/**
 * Optionally emits [UiState.Loading] for the selected tab, then recomposes and either
 * publishes the result or hands the failure to [handleError].
 */
internal suspend fun InvoicesListViewModel.recomposeWithCurrentTab(showLoading: Boolean) {
    if (showLoading) {
        _uiState.value = UiState.Loading(
            data = invoicesListComposer.composeLoading(selectedTab.value.index)
        )
    }
    // Composes fresh instead of from cache. A failed Result is routed to handleError rather than
    // thrown.
    compose(forceRefresh = true).fold(
        onSuccess = { publish(it) },
        onFailure = { handleError(it) }
    )
}
