/*
 * Fetches the default Account from the accounts repository through one suspend call that returns a
 * Result.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Get the default account object from the accounts repository.
 */
class GetDefaultAccountUseCase(private val accountsRepository: UserAccountsRepository) {
    /**
     * asResult turns the repository call into the returned Result, and a null Account from the
     * repository stays null inside it.
     */
    suspend fun execute(): Result<Account?> = asResult { accountsRepository.getDefaultAccount() }
}
