package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Use case that retrieves the current user profile.
 *
 * @param repository Repository for user profile data
 * @param forceRefresh Whether to force a refresh of the profile
 */
class GetCurrentUserProfileUseCase(private val repository: UserInfoRepository, private val forceRefresh: Boolean) {
    /**
     * Executes the use case to retrieve the current user profile.
     *
     * @return Result containing the user profile or an error
     */
    suspend fun execute(): Result<UserProfile> = asResult { repository.loadCurrentProfile(forceRefresh) }
}
