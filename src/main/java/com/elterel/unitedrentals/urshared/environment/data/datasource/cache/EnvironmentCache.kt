package com.elterel.unitedrentals.urshared.environment.data.datasource.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.environment.entity.Environment

/**
 * Keeps the Environment in memory only. When it is requested, the cached value is returned if
 * present; otherwise it is loaded and the result is cached.
 */
class EnvironmentCache : InMemoryCache<Environment>() {

    /**
     * A load that throws saves nothing, so the next call tries loading again.
     */
    suspend fun getCachedOrLoad(load: suspend () -> Environment): Environment =
        if (hasCachedData()) {
            // Relies on hasCachedData() meaning loadFromCache() returns non-null.
            loadFromCache()!!
        } else {
            load().also { saveToCache(it) }
        }

}
