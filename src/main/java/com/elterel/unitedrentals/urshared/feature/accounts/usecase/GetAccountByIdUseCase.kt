/*
 * Finds one account by id among the accounts in the user info loaded from UserInfoRepository, with
 * loadFreshData passed through to that load.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetAccountByIdUseCase(
    private val userInfoRepository: UserInfoRepository,
    private val loadFreshData: Boolean,
    private val accountId: AccountId
) {

    suspend fun execute(): Result<Account> {
        val allAccounts = asResult {
            userInfoRepository.get(loadFreshData)
        }

        return if (allAccounts.isSuccess) {
            runCatching {
                // The first account with a matching id wins; no match throws inside runCatching
                // and comes back as a failure Result.
                allAccounts.getOrThrow().accounts.firstOrNull { account ->
                    account.id == accountId
                } ?: throw Exception("Account with id $accountId not found")
            }
        } else {
            // isSuccess was false, so exceptionOrNull holds the failure.
            Result.failure(allAccounts.exceptionOrNull()!!)
        }
    }
}
