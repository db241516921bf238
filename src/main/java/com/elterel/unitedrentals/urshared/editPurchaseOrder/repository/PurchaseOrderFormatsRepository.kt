/*
 * Loads the purchase-order formats for an account through an expiring in-memory cache inherited
 * from ExpiringCacheRepository. The data source's result is mapped to PoFormat entities by
 * PoFormatMapper. The cache, expiration checker, time provider and logger are passed to the base
 * class and are not used directly here.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.GetPurchaseOrderFormatsDataSource
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.PoFormatMapper
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.cache.PoFormatInMemoryCache
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PoFormat
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

class PurchaseOrderFormatsRepository(
    private val dataSource: GetPurchaseOrderFormatsDataSource,
    private val poFormatMapper: PoFormatMapper,
    expirationChecker: DailyExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    poFormatInMemoryCache: PoFormatInMemoryCache,
    sharedLogger: SharedLogger)
    : ExpiringCacheRepository<List<PoFormat>>(
        expirationChecker,
        sharedTimeProvider,
        poFormatInMemoryCache,
        sharedLogger
    ) {

    /**
     * Because params has no default and follows the defaulted loadMode, a caller that skips
     * loadMode must name the argument, as in getAll(params = ...).
     */
    suspend fun getAll(loadMode: LoadMode = LoadMode.REMOTE, params: Params): List<PoFormat> {
        // The fetch-and-map work is wrapped in a lambda, so the remote call and the mapping happen
        // only if the inherited load invokes it for the given loadMode.
        return load({ poFormatMapper.map(dataSource.load(params.toDataSourceParams())) }, loadMode)
    }

    /**
     * Wraps the AccountId so the data source's own Params type stays out of callers' code.
     */
    data class Params(val accountId: AccountId) {

        fun toDataSourceParams(): GetPurchaseOrderFormatsDataSource.Params {
            return GetPurchaseOrderFormatsDataSource.Params(accountId)
        }
    }

}
