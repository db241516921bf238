/*
 * Builds generic loading, shimmer-wrapped and empty-state view data by forwarding to
 * SharedViewDataFactory; only the empty state is suspending. The class is open and exposes its
 * factory.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SharedViewDataFactory

/**
 * Composes loading, shimmer and empty-state view data.
 */
open class SharedViewDataComposer(
    val viewDataFactory: SharedViewDataFactory
) {

    fun composeLoading(): SharedViewData = viewDataFactory.createLoading()

    fun wrapWithLoadingProgress(data: SharedViewData) = viewDataFactory.createDataWithShimmer(data)

    suspend fun composeEmptyState(): SharedViewData = viewDataFactory.createEmptyState()
}
