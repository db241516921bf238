/*
 * Wraps the repository's getCachedUserAccounts call in asResult, so callers receive the account
 * list as a Result instead of calling the repository directly.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetUserAccountsUseCase(
    private val accountsRepository: UserAccountsRepository
) {
    /**
     * Fetches cached user accounts
     */
    suspend fun execute(): Result<List<Account>> = asResult {
        accountsRepository.getCachedUserAccounts()
    }
}
