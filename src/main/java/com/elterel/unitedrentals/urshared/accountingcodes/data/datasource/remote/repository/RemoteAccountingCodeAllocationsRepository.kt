/*
 * Implements the allocations repository by loading the remote response for a transaction and
 * passing it through AccountingCodeAllocationsDataMapper. Repository params are reduced to the
 * data source's own params, so only transId reaches the remote call. Missing or unusable data
 * comes back to the caller as the mapper's UrException.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.AccountingCodeAllocationsRemoteDataSource
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper.AccountingCodeAllocationsDataMapper
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeAllocation
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeAllocationsRepository

class RemoteAccountingCodeAllocationsRepository(
    private val remoteDatasource: AccountingCodeAllocationsRemoteDataSource,
    private val dataMapper: AccountingCodeAllocationsDataMapper
) : AccountingCodeAllocationsRepository {

    override suspend fun get(params: AccountingCodeAllocationsRepository.Params): List<AccountingCodeAllocation> {
        // The remote load finishes before mapping starts; any error from the load reaches the
        // caller without being wrapped.
        return dataMapper.map(dto = remoteDatasource.load(params.toRemoteParams()))
    }

    /**
     * Keeps the data-source params type out of the repository interface; only transId is copied
     * across.
     */
    private fun AccountingCodeAllocationsRepository.Params.toRemoteParams(): AccountingCodeAllocationsRemoteDataSource.Params {
        return AccountingCodeAllocationsRemoteDataSource.Params(transId = this.transId)
    }
}
