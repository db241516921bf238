/*
 * Keeps the branch cache in a database through the DAO, converting between stored entities and
 * domain branches with the mapper. Reads go straight to the DAO. saveToCache compares the incoming
 * list with stored rows by branchId and content hash, then writes new or changed rows and deletes
 * rows missing from the list. It then stamps every row with the current time, which
 * getOldestLastUpdated reports and resetTimestamps zeroes to mark the data stale.
 */
package com.elterel.unitedrentals.urshared.branches.data.local

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.local.dao.BranchDao
import com.elterel.unitedrentals.urshared.branches.data.local.entity.BranchEntity
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.data.inmemory.ListCache
import kotlinx.coroutines.runBlocking

/**
 * Local data source for caching branch data through [BranchDao].
 * Implements the ListCache interface.
 */
class BranchLocalDatasource(
    private val branchDao: BranchDao,
    private val mapper: BranchEntityMapper,
    private val sharedLogger: SharedLogger,
    private val sharedTimeProvider: SharedTimeProvider,
) : ListCache<BranchId, Branch> {

    override suspend fun getById(id: BranchId): Branch? {
        return mapper.mapFromEntity(branchDao.getBranchById(id.value))
    }

    override suspend fun loadFromCache(): List<Branch> {
        // Entities the mapper turns into null are dropped from the result.
        return branchDao.getAllBranches().mapNotNull(mapper::mapFromEntity)
    }

    override suspend fun clearCache() {
        // No-op
    }

    override fun hasCachedData(): Boolean {
        // The interface method is not suspend, so runBlocking holds the calling thread until the
        // count query returns.
        return runBlocking { branchDao.countBranches() > 0 }
    }

    override fun isEmpty(): Boolean {
        return runBlocking { branchDao.countBranches() == 0 }
    }

    override suspend fun saveToCache(data: List<Branch>) {
        // Get existing entities from the database
        val existingEntities = branchDao.getAllBranches()
        // Keyed by branchId so each incoming entity is matched with one lookup.
        val existingMap = existingEntities.associateBy { it.branchId }

        // Map new branches to entities
        val newEntities = data.map(mapper::mapToEntity)
        // If the input holds two branches with the same id, associateBy keeps the last one.
        val newMap = newEntities.associateBy { it.branchId }

        // Diff: find which need to be inserted/updated or deleted
        val toInsert = mutableListOf<BranchEntity>()
        val toDelete = mutableListOf<String>()

        // Check for new or changed branches
        newMap.forEach { (id, newEntity) ->
            val existing = existingMap[id]
            // Example: stored A and B, incoming B with a different hash and C; B and C are written
            // here, and A goes to toDelete below.
            if (existing == null || existing.getHash() != newEntity.getHash()) {
                // New or changed
                toInsert.add(newEntity)
            }
        }

        // Check for deleted branches
        existingMap.keys.forEach { id ->
            if (id !in newMap.keys) {
                toDelete.add(id)
            }
        }

        // Apply changes to the database
        if (toInsert.isNotEmpty()) {
            log("Inserting/updating branches: ${toInsert.size}")
            branchDao.insertBranches(toInsert.toList())
        }
        if (toDelete.isNotEmpty()) {
            log("Deleting branches: ${toDelete.size}")
            branchDao.deleteBranches(toDelete)
        }

        // Mark all branches as freshly updated
        val timestamp = sharedTimeProvider.currentMillis()
        // Runs after the writes and covers unchanged rows too, so a save with no differences still
        // refreshes every timestamp.
        branchDao.updateAllTimestamps(timestamp)
        log("Updated lastUpdated timestamp for all branches: $timestamp")
    }

    private fun log(message: String) {
        sharedLogger.log(LogLevel.VERBOSE, this::class.simpleName ?: "", message)
    }

    suspend fun getOldestLastUpdated(): Long {
        // A null from the DAO becomes 0L, the same value resetTimestamps writes.
        return branchDao.getOldestLastUpdated() ?: 0L
    }

    /**
     * Reset all timestamps to force cache expiration
     */
    suspend fun resetTimestamps() {
        branchDao.updateAllTimestamps(0L)
        log("Reset all lastUpdated timestamps to force cache expiration")
    }
}
