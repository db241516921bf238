/*
 * Loads the current profile and fetches Account objects for the ids held as keys in its accounts
 * map. asResult turns the outcome into a Result.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class FetchUserAccountsUseCase(
    private val profileRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository
) {
    suspend fun execute(): Result<List<Account>> = asResult {
        val profile = profileRepository.loadCurrentProfile(false)
        // With no accounts, an empty list is returned and the accounts repository is never called.
        if (profile.accounts.isEmpty()) {
            emptyList()
        } else {
            // Ids follow the map's key iteration order.
            val accountIds = profile.accounts.keys.toList()
            accountsRepository.getUserAccounts(accountIds)
        }
    }
}
