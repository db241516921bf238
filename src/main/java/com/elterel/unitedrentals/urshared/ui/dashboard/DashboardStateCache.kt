package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * Stores recently composed dashboard view data.
 */
class DashboardStateCache : InMemoryCache<SharedViewData>()
