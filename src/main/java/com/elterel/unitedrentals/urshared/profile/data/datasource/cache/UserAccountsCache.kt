/*
 * Specializes InMemoryCache with List<Account> as its type parameter, so account lists get a cache
 * type separate from single accounts.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class UserAccountsCache : InMemoryCache<List<Account>>()
