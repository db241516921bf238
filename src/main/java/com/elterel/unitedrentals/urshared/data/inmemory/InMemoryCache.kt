package com.elterel.unitedrentals.urshared.data.inmemory

/**
 * A cache for storing data in memory.
 * This is a base class that other classes can extend to create a custom caching mechanism.
 */
abstract class InMemoryCache<T> : Cache<T> {
    /**
     * Volatile makes writes visible to other threads, but a load followed by a save is not atomic.
     */
    @Volatile
    protected var cached: T? = null

    /**
     * Returns true when a cached value has been stored.
     */
    override fun hasCachedData(): Boolean {
        // Any stored value counts, including an empty collection.
        return cached != null
    }

    /**
     * Returns true when no cached value is available.
     */
    override fun isEmpty(): Boolean {
        return !hasCachedData()
    }

    /**
     * Removes the cached value from memory.
     */
    override suspend fun clearCache() {
        cached = null
    }

    /**
     * Reads the current cached value, returning null when none is available.
     */
    override suspend fun loadFromCache(): T? {
        return cached
    }

    /**
     * Stores [data] in memory as the current cached value.
     */
    override suspend fun saveToCache(data: T) {
        cached = data
    }
}
