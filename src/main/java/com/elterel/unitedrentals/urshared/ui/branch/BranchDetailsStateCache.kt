package com.elterel.unitedrentals.urshared.ui.branch

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * Dedicated cache for branch details state.
 * Stores UI state for branch details.
 */
class BranchDetailsStateCache : InMemoryCache<SharedViewData>()
