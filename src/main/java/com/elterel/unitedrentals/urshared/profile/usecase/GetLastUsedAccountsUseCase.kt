/*
 * Looks up the default profile's id and loads that profile's last-used accounts inside asResult;
 * with no default profile it throws a SESSION_EXPIRED UrException instead of querying accounts.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetLastUsedAccountsUseCase(
    private val profileRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository,
) {
    suspend fun execute(): Result<List<Account>> = asResult {
        // Accounts are only requested once a default profile id exists; a null profile, or a null
        // id, stops here.
        val profileId = profileRepository.getDefault()?.id
            ?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))
        accountsRepository.getUserLastUsedAccounts(profileId)
    }
}
