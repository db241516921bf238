/*
 * Searches accounts by a name fixed at construction and returns the repository's matches wrapped
 * by asResult as a Result.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.repository.AccountSearchRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * The name is bound once, so each instance always runs the same query; the internal constructor
 * limits creation to this module.
 */
class SearchAccountByNameUseCase internal constructor(
    private val accountSearchRepository: AccountSearchRepository,
    private val accountName: String
) {
    suspend fun execute(): Result<List<Account>> = asResult {
        accountSearchRepository.search(AccountSearchQuery(name = accountName))
    }
}
