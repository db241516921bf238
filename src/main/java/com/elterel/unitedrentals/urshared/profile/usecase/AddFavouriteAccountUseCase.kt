/*
 * Adds the account fixed at construction to the favourites of the default profile, and only lets
 * employees do so. All the checks and the write run inside the asResult block, which returns a
 * Result<Unit>.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class AddFavouriteAccountUseCase(
    private val profileRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository,
    private val account: Account
) {
    suspend fun execute(): Result<Unit> = asResult {
        // A missing default profile is treated as an expired session. This check must come first
        // because the employee test below reads the profile.
        val profile = profileRepository.getDefault() ?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))
        if (profile.isEmployee.not()) throw UrException(ErrorType.INVALID_DATA, Exception("Only employee users can add favourite accounts"))
        // The favourite is stored under the default profile's id, so it belongs to that profile
        // only.
        accountsRepository.addFavouriteAccount(account = account, profileId = profile.id)
    }
}
