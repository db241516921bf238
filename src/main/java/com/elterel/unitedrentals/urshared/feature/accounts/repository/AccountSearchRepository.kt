/*
 * Searches accounts remotely: search turns an AccountSearchQuery into data-source parameters and
 * hands a remote fetch to the inherited load of ExpiringCacheRepository, built with the daily
 * expiration checker, time provider, search cache and logger given here. getFromRemote loads raw
 * results from AccountSearchDataSource and maps them with AccountMapper into a list of Account.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isBadRequest
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.data.cache.SearchAccountsCache
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.AccountSearchDataSource
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper.AccountMapper
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery

class AccountSearchRepository(
    private val dataSource: AccountSearchDataSource,
    private val mapper: AccountMapper,
    sharedLogger: SharedLogger,
    expirationChecker: DailyExpirationChecker,
    cache: SearchAccountsCache,
    sharedTimeProvider: SharedTimeProvider
) : ExpiringCacheRepository<List<Account>>(
    expirationChecker = expirationChecker,
    sharedTimeProvider = sharedTimeProvider,
    cache = cache,
    sharedLogger = sharedLogger
) {

    suspend fun search(query: AccountSearchQuery): List<Account> {
        // Only active accounts are always requested, whatever the query holds; query.state is
        // passed on as the state filter.
        val params = AccountSearchDataSource.Params(
            id = query.id,
            name = query.name,
            onlyActive = true,
            city = query.city,
            state = query.state,
            country = query.country,
            zip = query.zip
        )
        // The fetch is passed as a lambda, so the inherited load decides when to run it;
        // LoadMode.REMOTE is the mode used for every search.
        return load({ getFromRemote(params) }, LoadMode.REMOTE)
    }

    private suspend fun getFromRemote(param: AccountSearchDataSource.Params): List<Account> {
        return try {
            mapper.mapSearchResult(dataSource.load(param))
        } catch (exception: UrException) {
            // A bad request becomes an empty list, so a query the server rejects reads as no
            // matches; any other UrException is rethrown, and exceptions of other types are not
            // caught here.
            if (exception.isBadRequest()) {
                emptyList()
            } else {
                throw exception
            }
        }
    }
}
