/*
 * Provides the jobsites of an account, kept in an in-memory expiring cache through
 * ExpiringCacheRepository. get passes the inherited load a lambda that fetches from the remote
 * data source and maps the result, along with loadMode, and clearCache forwards to the inherited
 * clear.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.JobsitesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.cache.JobsitesInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.mapper.JobsiteMapper
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

/**
 * Constructor arguments other than the data source and mapper pass straight to the base class,
 * which holds the cached list.
 */
class JobsitesRepository(
    private val jobsitesRemoteDataSource: JobsitesRemoteDataSource,
    private val jobsiteMapper: JobsiteMapper,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: JobsitesInMemoryCache,
    sharedLogger: SharedLogger
) : ExpiringCacheRepository<List<Jobsite>>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger
) {
    /**
     * Get the jobsites list from backend
     * It will fetch from server only if the data is expired otherwise will return already saved data (in memory)
     */
    suspend fun get(loadMode: LoadMode, accountId: AccountId): List<Jobsite> =
        load({ getFromRemote(accountId) }, loadMode)

    /**
     * Get the jobsites from backend
     */
    private suspend fun getFromRemote(accountId: AccountId): List<Jobsite> {
        val dto = jobsitesRemoteDataSource.load(JobsitesRemoteDataSource.Params(accountId))
        // Only the result field of the response goes to the mapper, unlike
        // DeliveryStatusesRepository, which passes the whole DTO; an empty map is given as the
        // mapper's second argument.
        return jobsiteMapper.map(dto.result, emptyMap())
    }

    /**
     * Clear the cache
     */
    suspend fun clearCache() {
        clear()
    }

}
