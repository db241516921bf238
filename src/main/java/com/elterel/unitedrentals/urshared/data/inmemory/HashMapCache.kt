package com.elterel.unitedrentals.urshared.data.inmemory

/**
 * A cache for storing data in a HashMap.
 * This is an interface that other classes can implement to create a custom caching mechanism.
 * By key, the working data can be retrieved quickly.
 * The entire map can also be loaded.
 */
interface HashMapCache<KEY, VALUE> : Cache<HashMap<KEY, VALUE>> {

    /**
     * A null result can mean a missing key or a cache that has not been populated yet.
     */
    fun getValue(key: KEY): VALUE?

    fun put(key: KEY, value: VALUE)

    /**
     * Returns true if every key exists in the cache.
     */
    fun containsAll(keys: Set<KEY>): Boolean

    /**
     * Returns cached values whose keys are also present in [keys]. When the cache has not been
     * populated yet, callers receive an empty map rather than null.
     */
    fun getValues(keys: Set<KEY>): Map<KEY, VALUE>
}
