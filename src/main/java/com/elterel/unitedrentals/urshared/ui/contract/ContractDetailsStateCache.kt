package com.elterel.unitedrentals.urshared.ui.contract

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * In-memory cache for contract details state.
 *
 * This cache stores the contract details view data.
 */
class ContractDetailsStateCache : InMemoryCache<SharedViewData>()
