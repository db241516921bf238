/*
 * Loads an account's service requests for a date range from the remote data source, maps them into
 * domain objects and keeps the result in the expiring in-memory cache managed by
 * ExpiringCacheRepository. The public get hands a fetch lambda and the load mode to the inherited
 * load, and clearCache empties the same cache through the inherited clear.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.ServiceRequestsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.cache.ServiceRequestsInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ServiceRequestMapper
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest

class ServiceRequestsRepository(
    private val serviceRequestsRemoteDataSource: ServiceRequestsRemoteDataSource,
    private val serviceRequestMapper: ServiceRequestMapper,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: ServiceRequestsInMemoryCache,
    sharedLogger: SharedLogger
) : ExpiringCacheRepository<List<ServiceRequest>>(expirationChecker, sharedTimeProvider, cache, sharedLogger) {

    /**
     * The remote fetch is wrapped in a lambda, so getFromRemote runs only if the inherited load
     * invokes it for the given loadMode.
     */
    suspend fun get(loadMode: LoadMode, accountId: AccountId, dateFrom: String, dateTo: String): List<ServiceRequest> =
        load({ getFromRemote(accountId, dateFrom, dateTo) }, loadMode)

    /**
     * The mapper is given an empty branch map, so it gets no Branch data to attach to the mapped
     * requests.
     */
    private suspend fun getFromRemote(accountId: AccountId, dateFrom: String, endDate: String): List<ServiceRequest> =
        serviceRequestsRemoteDataSource.load(ServiceRequestsRemoteDataSource.Params(accountId, dateFrom, endDate))
            .let { serviceRequestMapper.toDomainList(it, emptyMap<BranchId, Branch>()) }

    suspend fun clearCache() {
        clear()
    }
}
