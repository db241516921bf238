/*
 * Loads the user's accounts from UserInfoRepository and marks the default one, as read from
 * DefaultAccountCache before the load. A load failure is returned as the same failure.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetAccountsUseCase(
    private val userInfoRepository: UserInfoRepository,
    private val loadFreshData: Boolean,
    private val defaultAccountCache: DefaultAccountCache
) {

    suspend fun execute(): Result<List<Account>> {

        val defaultAccount = defaultAccountCache.loadFromCache()
        val allAccounts = asResult {
            userInfoRepository.get(loadFreshData).accounts
        }

        return if (allAccounts.isSuccess) {
            // mark default account
            var updated = allAccounts.getOrThrow()
            // map returns the same Account objects with isDefault set in place: true only where
            // the id equals the cached default's id, so with no cached default every account is
            // false.
            updated = updated.map { account ->
                account.isDefault = account.id == defaultAccount?.id
                account
            }
            Result.success(updated)
        } else {
            Result.failure(allAccounts.exceptionOrNull()!!)
        }
    }
}
