package com.elterel.unitedrentals.urshared.data.inmemory

/**
 * Controls when/if the in-memory cache should be cleared during fetch operations.
 */
enum class CacheResetPolicy {
    /**
     * Clear the cache before every fetch attempt.
     */
    CLEAR_BEFORE_FETCH,

    /**
     * Clear the cache only when the fetch fails.
     */
    CLEAR_ON_ERROR,

    /**
     * Do not clear the cache.
     */
    NONE,
}
