package com.elterel.unitedrentals.urshared.ui.more

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * In-memory cache for the composed More screen.
 *
 * @see MoreViewModel for account-change clearing behavior.
 */
class MoreStateCache : InMemoryCache<SharedViewData>()
