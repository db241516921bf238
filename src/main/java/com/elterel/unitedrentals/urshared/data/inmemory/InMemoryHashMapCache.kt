package com.elterel.unitedrentals.urshared.data.inmemory

/**
 * A cache for storing data in a HashMap.
 * This is a base class that other classes can extend to create a custom caching mechanism.
 * By key, the working data can be retrieved quickly.
 * The entire map can also be loaded.
 */
abstract class InMemoryHashMapCache<KEY, VALUE> : HashMapCache<KEY, VALUE> {

    /**
     * Null means never loaded or cleared. An empty map means loaded but holding no entries.
     */
    private var hashMap: HashMap<KEY, VALUE>? = null

    /**
     * Looks up one cached value by key if this cache has been initialized.
     */
    override fun getValue(key: KEY): VALUE? {
        return hashMap?.get(key)
    }

    /**
     * Stores one keyed value in the in-memory map if this cache has been initialized.
     */
    override fun put(key: KEY, value: VALUE) {
        // Does nothing until saveToCache has supplied a map, so values put before the first load
        // are dropped.
        hashMap?.put(key, value)
    }

    /**
     * Returns true when a non-empty map is held by this in-memory cache.
     */
    override fun hasCachedData(): Boolean {
        // An initialized but empty map reports no cached data. Use isInitialized to tell it apart
        // from an unloaded cache.
        return hashMap?.isNotEmpty() == true
    }

    /**
     * Returns true when no non-empty map is available for this cache instance.
     */
    override fun isEmpty(): Boolean {
        return !hasCachedData()
    }

    /**
     * Returns true when all keys exist in the map, false when no map has been initialized.
     * An empty [keys] set returns true once a map exists.
     */
    override fun containsAll(keys: Set<KEY>): Boolean {
        return hashMap?.let { map -> keys.all { map.containsKey(it) } }
            ?: false
    }

    /**
     * Returns an empty map when no cache map has been initialized.
     * Otherwise returns a new map holding the matching entries; values are not deep-copied.
     */
    override fun getValues(keys: Set<KEY>): Map<KEY, VALUE> {
        return hashMap?.filterKeys { keys.contains(it) } ?: emptyMap()
    }

    /**
     * Indicates whether a backing map exists, including empty maps.
     */
    fun isInitialized(): Boolean {
        return hashMap != null
    }

    /**
     * Clears the backing map reference.
     */
    override suspend fun clearCache() {
        hashMap = null
    }

    /**
     * Returns the stored backing map, or null when this cache has not received one.
     */
    override suspend fun loadFromCache(): HashMap<KEY, VALUE>? {
        return hashMap
    }

    /**
     * Stores [data] by reference as the lookup map for subsequent reads.
     */
    override suspend fun saveToCache(data: HashMap<KEY, VALUE>) {
        // Later put calls mutate this same map instance, so whoever passed it in sees those
        // changes.
        hashMap = data
    }
}
