/*
 * Provides delivery statuses for an account and date range, kept in an in-memory expiring cache
 * through ExpiringCacheRepository. get hands the inherited load a lambda that calls the remote
 * data source and maps the response, and load with loadMode decides whether that lambda runs or
 * the stored list is returned. clearCache forwards to the inherited clear.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.DeliveryStatusesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.cache.DeliveryStatusesInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.mapper.DeliveryStatusMapper
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus

/**
 * The checker, time provider, cache and logger are not kept as fields here; they go straight to
 * the base class, which owns the cached list.
 */
class DeliveryStatusesRepository(
    private val deliveryStatusesRemoteDataSource: DeliveryStatusesRemoteDataSource,
    private val deliveryStatusMapper: DeliveryStatusMapper,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: DeliveryStatusesInMemoryCache,
    sharedLogger: SharedLogger
) : ExpiringCacheRepository<List<DeliveryStatus>>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger
) {
    /**
     * Get the delivery statuses list from backend
     * It will fetch from server only if the data is expired otherwise will return already saved data (in memory)
     */
    suspend fun get(
        loadMode: LoadMode,
        accountId: AccountId,
        dateFrom: String,
        dateTo: String
    ): List<DeliveryStatus> =
        load({ getFromRemote(accountId, dateFrom, dateTo) }, loadMode)

    /**
     * Get the delivery statuses list from backend
     */
    private suspend fun getFromRemote(
        accountId: AccountId,
        dateFrom: String, dateTo: String
    ): List<DeliveryStatus> {
        // accountId and the date strings arrive only through the lambda built in get and are sent
        // unchanged in Params, so no date parsing or range check happens here.
        val dto = deliveryStatusesRemoteDataSource.load(
            DeliveryStatusesRemoteDataSource.Params(accountId, dateFrom, dateTo)
        )
        return deliveryStatusMapper.fromDto(dto, emptyMap())
    }

    /**
     * Clear the cache
     */
    suspend fun clearCache() {
        clear()
    }

}
