/*
 * Pulls favourite accounts for the default profile, and only for employee users. The checks run in
 * order: a default profile must exist (else SESSION_EXPIRED), then it must be an employee (else
 * INVALID_DATA), and only then is pullFavourites called with the profile id.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class PullFavouriteAccountsUseCase(
    private val profileRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository,
) {
    suspend fun execute(): Result<Unit> = asResult {
        val profile = profileRepository.getDefault()
            ?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))
        // Non-employee profiles are rejected here, before any accounts request is made.
        if (!profile.isEmployee)
            throw UrException(
                ErrorType.INVALID_DATA,
                Exception("Only employee users can pull favourite accounts")
            )
        accountsRepository.pullFavourites(profile.id)
    }
}
