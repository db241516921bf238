package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.entity.Identity
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase to get the default account of the cached profile for the given identity
 */
class GetDefaultAccountIdForProfileUseCase(private val identity: Identity, private val userInfoRepository: UserInfoRepository) {
    /**
     * Get default AccountId for the cached profile
     * @return Result containing AccountId if found, null if no default account, or error
     */
    suspend fun execute(): Result<AccountId?> = asResult {
        // Reads the cached profile for this identity only.
        val cachedProfile = userInfoRepository.getCachedProfile(identity)

        // A missing cache entry, profile or default account each gives a successful null, not a
        // failure.
        cachedProfile?.profile?.defaultAccount?.let { AccountId(it) }
    }
}
