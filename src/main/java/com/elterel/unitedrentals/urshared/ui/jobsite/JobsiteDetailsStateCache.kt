package com.elterel.unitedrentals.urshared.ui.jobsite

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * In-memory cache for composed jobsite details view data.
 */
class JobsiteDetailsStateCache : InMemoryCache<SharedViewData>()
