/*
 * Wraps another titles repository and keeps its results in memory, keyed by account id. The first
 * request for an account goes to the delegate. Later requests for that account return the stored
 * list for the lifetime of this instance.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository

import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeTitle
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

internal class InMemoryAccountingCodeTitlesRepository(private val repository: AccountingCodeTitlesRepository) :
    AccountingCodeTitlesRepository {

    /**
     * Entries are never removed or refreshed, so an account's list stays fixed once stored.
     */
    private val titles: MutableMap<AccountId, List<AccountingCodeTitle>> = mutableMapOf()

    override suspend fun get(params: AccountingCodeTitlesRepository.Params): List<AccountingCodeTitle> {
        val cachedTitles = titles[params.accountId]
        // A stored empty list is also non-null, so it is returned without reloading.
        if (cachedTitles != null) return cachedTitles
        val loadedTitles = repository.get(params)
        // This runs only after a successful load; if the delegate throws, nothing is stored and
        // the next call tries again.
        titles[params.accountId] = loadedTitles
        return loadedTitles
    }
}
