/*
 * Reads the default UserProfile from UserInfoRepository and returns it as a Result.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Fetches the default user profile information
 */
class GetDefaultProfileUseCase(private val profileRepository: UserInfoRepository) {
    /**
     * No refresh flag is passed here, unlike the current-profile use case, and a null profile
     * stays null inside the Result.
     */
    suspend fun execute(): Result<UserProfile?> = asResult { profileRepository.getDefault() }
}
