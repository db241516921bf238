package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase to retrieve the list of favourite accounts for the current user
 */
class GetFavouriteAccountsUseCase(private val profileRepository: UserInfoRepository, private val accountsRepository: UserAccountsRepository) {
    /**
     * Execute the use case to get favourite accounts
     * @return Result containing a list of favourite accounts or an error
     */
    suspend fun execute(): Result<List<Account>> = asResult {
        // Get current profile
        val profile = profileRepository.getDefault()
            ?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))

        // Only an explicit false is rejected; a null isEmployee flag is let through to the
        // favourites lookup.
        if (profile.isEmployee == false) {
            // Non-employees get INVALID_DATA, unlike a missing profile, which is reported as
            // SESSION_EXPIRED.
            throw UrException(ErrorType.INVALID_DATA, Exception("Only employee users can access favourite accounts"))
        }

        // Retrieve only favourite accounts
        accountsRepository.getFavouriteAccounts(profile.id)
    }
}
