/*
 * Fills the repositories' caches one suspend call after another: first the profiles, then each
 * profile's recent accounts, then the full account list.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

class CacheProfilesUseCase(
    private val profileRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository
) {
    suspend fun execute(
        profiles: Map<UserProfile, Boolean>,
        accounts: List<Account>,
        recentAccountsForProfileIds: Map<ProfileId, List<Account>>
    ) {
        profileRepository.saveToCache(profiles)
        // Each profile's list is saved in reverse, one account at a time. For example, [A, B, C]
        // saves C, then B, then A, so the first listed account is saved last.
        recentAccountsForProfileIds.forEach { (id, recentAccounts) ->
            recentAccounts.reversed().forEach { account ->
                accountsRepository.saveLastUsedAccount(account, id)
            }
        }
        // The full account list is cached last, after all the recent-account writes.
        accountsRepository.cacheAccounts(accounts)
    }
}
