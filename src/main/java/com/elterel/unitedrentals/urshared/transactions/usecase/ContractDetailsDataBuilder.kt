/*
 * Builds ContractDetails for one contract id from transactions loaded without forcing fresh data.
 * Lookup errors and a null mapping both end in a failed Result.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.viewdata.ContractDetails
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.ContractDetailsMapper

class ContractDetailsDataBuilder(
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val contractDetailsMapper: ContractDetailsMapper
) {

    suspend fun execute(contractId: String): Result<ContractDetails> {
        return try {
            // If the mapper returns null, the elvis operator turns that into a failure with the
            // message "No transactions".
            GetTransactionsByContractIdUseCase(
                transactionsRepository = transactionsRepository,
                accountRepository = accountRepository,
                loadFreshData = false,
                contractId = contractId
            ).execute().getOrThrow().let(contractDetailsMapper::mapToContractDetails)?.run { Result.success(this) }
                ?: Result.failure(Exception("No transactions"))
        } catch (e: Exception) {
            // This also catches the exception from getOrThrow when the lookup use case itself
            // fails.
            Result.failure(e)
        }
    }
}
