/*
 * Keeps branches in the generic in-memory hash map cache keyed by BranchId. It adds a verbose log
 * under the Branches tag at construction and before each clear, load and save, then hands the work
 * to the parent.
 */
package com.elterel.unitedrentals.urshared.branches.data.cache

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryHashMapCache

class BranchInMemoryHashMapCache(
    private val logger: SharedLogger
) : InMemoryHashMapCache<BranchId, Branch>() {
    init {
        logger.log(LogLevel.VERBOSE, "Branches", "BranchInMemoryHashMapCache init")
    }

    override suspend fun clearCache() {
        logger.log(LogLevel.VERBOSE, "Branches", "BranchInMemoryHashMapCache clearCache")
        super.clearCache()
    }

    override suspend fun loadFromCache(): HashMap<BranchId, Branch>? {
        logger.log(LogLevel.VERBOSE, "Branches", "BranchInMemoryHashMapCache loadFromCache")
        return super.loadFromCache()
    }

    override suspend fun saveToCache(data: HashMap<BranchId, Branch>) {
        // Logs only the entry count, taken before the parent stores the map.
        logger.log(LogLevel.VERBOSE, "Branches", "BranchInMemoryHashMapCache saveToCache ${data.size}")
        super.saveToCache(data)
    }
}
