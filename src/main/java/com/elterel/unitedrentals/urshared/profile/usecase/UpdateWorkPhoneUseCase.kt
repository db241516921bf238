/*
 * Saves a work phone for the current user and returns Result<Unit> from asResult. A missing
 * profile is rejected, and so are employees, unlike in the favourite-account use cases. The raw
 * phone string is then resolved, and only a non-null result is saved.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.profile.repository.PhoneRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

internal class UpdateWorkPhoneUseCase(
    private val phoneRepository: PhoneRepository,
    private val userInfoRepository: UserInfoRepository,
    private val phone: String,
    private val phoneResolver: PhoneResolver,
) {

    suspend fun execute(): Result<Unit> = asResult {

        val userProfile = userInfoRepository.getDefault()

        // error() throws, so after this check userProfile is smart-cast to non-null.
        if (userProfile == null) {
            error("No user profile found")
        }

        if (userProfile.isEmployee) {
            error("Employees are not allowed to update their phone number")
        }

        // A null from resolve stops the block, so nothing is saved.
        val classifiedPhone = phoneResolver.resolve(phone)
            ?: error("Invalid phone number")

        phoneRepository.save(classifiedPhone)
    }
}
