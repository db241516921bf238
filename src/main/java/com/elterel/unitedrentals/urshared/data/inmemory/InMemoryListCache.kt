package com.elterel.unitedrentals.urshared.data.inmemory

/**
 * A cache for storing data in memory.
 * This is a base class that other classes can extend to create a custom caching mechanism.
 */
abstract class InMemoryListCache<ID, T> : ListCache<ID, T> {
    @Volatile
    protected var cached: List<T>? = null

    /**
     * Returns true when a cached list has been stored.
     */
    override fun hasCachedData(): Boolean {
        // Unlike InMemoryHashMapCache, an empty stored list still counts as cached data.
        return cached != null
    }

    /**
     * Returns true when no cached list is available.
     */
    override fun isEmpty(): Boolean {
        return !hasCachedData()
    }

    /**
     * Removes the cached list from memory.
     */
    override suspend fun clearCache() {
        cached = null
    }

    /**
     * Returns the id of [item], which [getById] compares with the id it is given.
     */
    protected abstract fun idOf(item: T): ID

    /**
     * Finds the first cached item whose id equals [id], returning null when the cache is empty or
     * no match exists.
     */
    override suspend fun getById(id: ID): T? {
        // Scans the list from the start, so lookup time grows with the list size.
        return cached?.find { idOf(it) == id }
    }

    /**
     * Reads the current cached list, returning null when none is available.
     */
    override suspend fun loadFromCache(): List<T>? {
        return cached
    }

    /**
     * Stores [data] in memory as the current cached value. The list reference is retained directly.
     */
    override suspend fun saveToCache(data: List<T>) {
        cached = data
    }
}
