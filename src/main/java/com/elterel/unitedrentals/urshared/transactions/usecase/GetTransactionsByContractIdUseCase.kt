/*
 * Lists the current account's transactions whose transId equals the given contract id. It uses the
 * repository's full getAll result and filters it in memory.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

/**
 * Load all transactions of the current account whose transId matches the contract id
 * */
class GetTransactionsByContractIdUseCase(
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val loadFreshData: Boolean,
    private val contractId: String
) {
    suspend fun execute(): Result<List<Transaction>> {
        return asResult {
            // Unlike the by-id lookup, no expired-cache flag is passed here.
            val accountId = accountRepository.getAccountId()
            // getAll takes loadFreshData before accountId. No match yields an empty list, not an
            // error.
            transactionsRepository.getAll(loadFreshData, accountId)
                .map { it.value }
                .filter { it.transId == contractId }
        }
    }
}
