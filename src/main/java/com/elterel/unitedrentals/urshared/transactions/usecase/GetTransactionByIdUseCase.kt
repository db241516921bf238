/*
 * Loads one transaction for the current account by transaction id. The account id is resolved
 * first because the repository lookup is scoped to it. The allowExpiredCache flag goes to both
 * repository calls, and loadFreshData goes only to the transaction lookup.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

/**
 * Load transaction by transId for the current account
 * */
class GetTransactionByIdUseCase(
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val loadFreshData: Boolean,
    private val transactionId: String,
    private val allowExpiredCache: Boolean = false
) {
    suspend fun execute(): Result<Transaction> {
        return asResult {
            // With the default false, the account lookup is not allowed to fall back on an expired
            // cache.
            val accountId = accountRepository.getAccountId(allowExpiredCache)
            val transaction = transactionsRepository.getById(
                accountId, transactionId, loadFreshData, allowExpiredCache
            )
            // A null result from the repository becomes an INVALID_DATA UrException, so callers
            // never get a null transaction.
            transaction ?: throw UrException(
                ErrorType.INVALID_DATA,
                IllegalStateException("Transaction: $transactionId not found")
            )
        }
    }
}
