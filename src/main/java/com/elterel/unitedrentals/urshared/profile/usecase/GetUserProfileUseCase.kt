/*
 * Loads the user profile together with its accounts inside asResult, passing the LoadMode fixed at
 * construction, so every call on one instance loads the same way.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetUserProfileUseCase(
    private val loadMode: LoadMode,
    private val repository: UserInfoRepository,
) {
    suspend fun execute(): Result<UserProfile> = asResult {
        repository.loadProfileWithAccounts(loadMode)
    }
}
