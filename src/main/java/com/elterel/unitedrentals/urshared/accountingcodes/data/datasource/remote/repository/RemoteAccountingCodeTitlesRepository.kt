/*
 * Implements the titles repository by loading the remote response for an account and mapping it
 * with AccountingCodeTitlesDataMapper. It does no caching of its own, so it is the kind of
 * delegate InMemoryAccountingCodeTitlesRepository can wrap. Mapping failures surface to the caller
 * as UrException with NO_DATA.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.AccountingCodeTitlesRemoteDataSource
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper.AccountingCodeTitlesDataMapper
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeTitle
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository

internal class RemoteAccountingCodeTitlesRepository(
    private val remoteDatasource: AccountingCodeTitlesRemoteDataSource,
    private val dataMapper: AccountingCodeTitlesDataMapper
) : AccountingCodeTitlesRepository {

    override suspend fun get(params: AccountingCodeTitlesRepository.Params): List<AccountingCodeTitle> {
        // Each call makes a new remote load, and no result is stored between calls.
        return dataMapper.map(dto = remoteDatasource.load(params.toRemoteParams()))
    }

    /**
     * Only accountId is carried over, which is also the key the in-memory repository uses when
     * storing results.
     */
    private fun AccountingCodeTitlesRepository.Params.toRemoteParams(): AccountingCodeTitlesRemoteDataSource.Params {
        return AccountingCodeTitlesRemoteDataSource.Params(accountId = this.accountId)
    }
}
