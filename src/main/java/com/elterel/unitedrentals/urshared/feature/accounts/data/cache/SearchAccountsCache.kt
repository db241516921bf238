/*
 * Holds account search results in memory, stored as a list of Account through InMemoryCache.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class SearchAccountsCache : InMemoryCache<List<Account>>()
