/*
 * Serves reason codes from a daily-expiring cache and refetches them from the remote source when
 * they go stale. getReasonCodes gives the base class's load a fetch that pulls every reason code
 * in one remote call. That fetch maps the response to entities and then to domain objects, and the
 * full list is then filtered to the requested type. Expiry is decided in isExpired, which reads
 * the cached service-request and branch-type entities and checks their oldest timestamp against
 * the daily checker.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.reasoncodes.data.cache.ReasonCodeCache
import com.elterel.unitedrentals.urshared.reasoncodes.data.datasource.ReasonCodeRemoteDataSource
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity
import com.elterel.unitedrentals.urshared.reasoncodes.data.mapper.ReasonCodeMapper
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCodeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ReasonCodeRepository(
    private val remoteDataSource: ReasonCodeRemoteDataSource,
    private val mapper: ReasonCodeMapper,
    private val cache: ReasonCodeCache,
    private val dailyExpirationChecker: DailyExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    sharedLogger: SharedLogger,
) : ExpiringCacheRepository<List<ReasonCode>>(
    dailyExpirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger,
    // Not Default: BranchMapper's lazyAsync blocks its Default worker until this fetch ends, so
    // with every Default worker blocked there, a fetch queued on Default would never run.
    fetchDispatcher = Dispatchers.IO) {

        /**
         * Bridges the non-suspending override to the suspending cache reads by blocking the
         * calling thread until the check finishes.
         */
        override fun isExpired(): Boolean {
            return runBlocking {
                isDataExpired()
            }
        }

        private suspend fun isDataExpired(): Boolean {
            val allEntities = try {
                getAllEntitiesFromCache()
            } catch (e: Exception) {
                return true // Force refresh if can't check
            }

            // Checked before minOf, which throws on an empty list, so an empty cache counts as
            // expired and the next load fetches.
            if (allEntities.isEmpty()) return true

            return try {
                // The oldest entry decides. If service-request codes were stored a day earlier
                // than fresh branch-type codes, the whole set is reported expired.
                val oldestUpdate = allEntities.minOf { it.lastUpdated }
                dailyExpirationChecker.isExpired(oldestUpdate)
            } catch (e: Exception) {
                true // Force refresh if error
            }
        }

        private suspend fun getAllEntitiesFromCache(): List<ReasonCodeEntity> {
            // Only these two types are read, so entities of any other type never affect expiry.
            val serviceRequests = cache.getEntitiesByType(ReasonCodeType.SERVICE_REQUEST)
            val branchTypes = cache.getEntitiesByType(ReasonCodeType.BRANCH_TYPE)
            return serviceRequests + branchTypes
        }

        suspend fun getReasonCodes(
            type: ReasonCodeType,
            loadMode: LoadMode = LoadMode.CACHE
        ): List<ReasonCode> = withContext(Dispatchers.IO) {
            val allCodes = load(
                { fetchAllReasonCodesFromRemote() },
                loadMode
            )

            // Filtering after load lets one cached list answer every type, and a type with no
            // codes yields an empty list.
            allCodes.filter { it.type == type }
        }

        /**
         * Fetches ALL reason codes from remote ONCE
         * Both Service Request and Branch Type are fetched together
         */
        private suspend fun fetchAllReasonCodesFromRemote(): List<ReasonCode> {
            val response = remoteDataSource.load(
                ReasonCodeRemoteDataSource.Params(
                    "SQ,BT" // Fetch both types in one API call
                )
            )

            val entities = mapper.mapResponseToEntities(response)
            return mapper.mapEntitiesToDomain(entities)
        }

        /**
         * Calls the base class's clear and then expire, unlike clearCacheByType, which touches
         * only the cache.
         */
        suspend fun clearCache() = withContext(Dispatchers.IO) {
            clear()
            expire()
        }

        /**
         * Clears cache for a specific type only
         */
        suspend fun clearCacheByType(type: ReasonCodeType) = withContext(Dispatchers.IO) {
            // Does not call expire, so entities left in the cache still decide isExpired through
            // the oldest-timestamp check.
            cache.clearCacheByType(type)
        }
    }
