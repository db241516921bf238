/*
 * Fetches every transaction for the current account through the repository and keeps only those
 * tied to one jobsite, with the lookup wrapped by asResult into a Result.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

class GetTransactionsByJobsiteIdUseCase(
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val jobsiteId: String,
    private val loadFreshData: Boolean
) {
    suspend fun execute(): Result<List<Transaction>> = asResult {
        val accountId = accountRepository.getAccountId()
        transactionsRepository.getAll(loadFreshData, accountId).values.filter {
            // A transaction with no jobsite yields null here and is dropped, since jobsiteId is
            // never null.
            it.jobsite?.id == jobsiteId
        }
    }
}
