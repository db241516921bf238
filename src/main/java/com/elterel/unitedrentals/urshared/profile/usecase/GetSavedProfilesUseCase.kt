/*
 * Returns the profiles held in the user-info repository's cache, inside asResult, without first
 * checking for a default profile or session.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetSavedProfilesUseCase(private val profileRepository: UserInfoRepository) {
    suspend fun execute(): Result<List<UserProfile>> = asResult {
        profileRepository.getCached()
    }
}
