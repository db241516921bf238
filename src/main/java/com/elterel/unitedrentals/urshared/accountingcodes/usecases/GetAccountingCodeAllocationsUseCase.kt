/*
 * Fetches the accounting code allocations for one transaction by passing the transId given at
 * construction to the remote repository; each call to execute asks the repository again.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.usecases

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository.RemoteAccountingCodeAllocationsRepository
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeAllocation
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeAllocationsRepository

class GetAccountingCodeAllocationsUseCase(
    private val accountingCodeAllocationsRepository: RemoteAccountingCodeAllocationsRepository,
    private val params: Params,
) {
    suspend fun execute(): List<AccountingCodeAllocation> {
        // The repository's get takes the general allocations repository's Params type, so transId
        // is wrapped in that type here.
        return accountingCodeAllocationsRepository.get(
            AccountingCodeAllocationsRepository.Params(
                params.transId
            )
        )
    }

    class Params(val transId: String)
}
