/*
 * Runs one account search for a query fixed at construction: execute forwards it to
 * AccountSearchRepository.search and wraps the outcome with asResult, so callers get a Result
 * instead of a bare list.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.repository.AccountSearchRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class AccountSearchUseCase(
    private val accountSearchRepository: AccountSearchRepository,
    private val query: AccountSearchQuery
) {

    suspend fun execute(): Result<List<Account>> {
        return asResult { accountSearchRepository.search(query) }
    }
}
