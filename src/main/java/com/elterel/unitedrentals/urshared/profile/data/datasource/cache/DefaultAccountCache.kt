/*
 * Specializes the generic InMemoryCache with Account as its type parameter, giving a single
 * account its own cache type.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class DefaultAccountCache : InMemoryCache<Account>()
