package com.elterel.unitedrentals.urshared.ui.contract.list

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/** In-memory cache for contracts list screen state. */
class ContractsListStateCache : InMemoryCache<SharedViewData>()
