package com.elterel.unitedrentals.urshared.reasoncodes.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.Cache
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.ReasonCodeDao
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity
import com.elterel.unitedrentals.urshared.reasoncodes.data.mapper.ReasonCodeMapper
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCodeType
import kotlinx.coroutines.runBlocking

/**
 * Cache implementation for ReasonCode data backed by [ReasonCodeDao].
 */
class ReasonCodeCache(
    private val reasonCodeDao: ReasonCodeDao,
    private val mapper: ReasonCodeMapper
) : Cache<List<ReasonCode>> {

    /**
     * Retrieves reason codes from the local cache.
     * Returns null if no data is found or if reading fails.
     */
    override suspend fun loadFromCache(): List<ReasonCode>? {
        return try {
            val entities = reasonCodeDao.getAllReasonCodes()
            // An empty result yields null rather than an empty list, so callers cannot tell "no
            // rows" from a read failure.
            if (entities.isNotEmpty()) {
                mapper.mapEntitiesToDomain(entities)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Saves reason codes to the local cache.
     * Maps domain models to entities before storing.
     */
    override suspend fun saveToCache(data: List<ReasonCode>) {
        try {
            val entities = data.map { mapper.mapDomainToEntity(it) }
            reasonCodeDao.insertReasonCodes(entities)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    override suspend fun clearCache() {
        try {
            reasonCodeDao.deleteAllReasonCodes()
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Blocks the calling thread until the DAO query finishes, and any failure reads as no data.
     */
    override fun hasCachedData(): Boolean {
        return try {
            // Use runBlocking to call suspend function from non-suspend context
            runBlocking {
                reasonCodeDao.getAllReasonCodes().isNotEmpty()
            }
        } catch (e: Exception) {
            false
        }
    }


    override fun isEmpty(): Boolean {
        // A read failure in hasCachedData counts as empty.
        return !hasCachedData()
    }
    
    /**
     * Gets reason codes filtered by type from cache.
     */
    suspend fun loadFromCacheByType(type: ReasonCodeType): List<ReasonCode>? {
        return try {
            val entities = reasonCodeDao.getReasonCodesByType(type.value)
            if (entities.isNotEmpty()) {
                mapper.mapEntitiesToDomain(entities)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Clears only reason codes of a specific type from cache.
     */
    suspend fun clearCacheByType(type: ReasonCodeType) {
        try {
            reasonCodeDao.deleteReasonCodesByType(type.value)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
    
    /**
     * Gets entities filtered by type from cache.
     */
    suspend fun getEntitiesByType(type: ReasonCodeType): List<ReasonCodeEntity> {
        // Unlike the other reads, DAO exceptions propagate to the caller here.
        return reasonCodeDao.getReasonCodesByType(type.value)
    }
}
