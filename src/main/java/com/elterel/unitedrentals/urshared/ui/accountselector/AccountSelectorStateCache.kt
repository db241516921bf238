package com.elterel.unitedrentals.urshared.ui.accountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * Cache for account selector state.
 *
 * This cache stores the ViewData representing the account selector UI.
 */
class AccountSelectorStateCache : InMemoryCache<SharedViewData>()
