/*
 * Loads a user profile with its accounts, using the email and LoadMode fixed at construction, and
 * wraps the repository call in asResult so callers receive a Result.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserProfileRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetUserProfileWithAccountsUseCase(
    private val email: String,
    private val loadMode: LoadMode,
    private val repository: UserProfileRepository,
) {
    /**
     * Each call repeats the load with the same email and mode.
     */
    suspend fun execute(): Result<UserProfile> = asResult {
        repository.loadWithAccounts(email, loadMode)
    }
}
