/*
 * Syncs the current user's favourite accounts inside asResult, after the same profile checks as
 * removal. A missing default profile or a non-employee stops the block before the repository is
 * called.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

internal class SyncFavouriteAccountsUseCase(
	private val profileRepository: UserInfoRepository,
	private val accountsRepository: UserAccountsRepository,
) {

	suspend fun execute() = asResult {

		val userProfile = profileRepository.getDefault()
			?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))

		if (!userProfile.isEmployee) {
			throw UrException(ErrorType.INVALID_DATA, Exception("Only employee users can sync favourite accounts"))
		}

		// Only the profile id is passed, so the repository decides which favourites are synced.
		accountsRepository.syncFavourites(userProfile.id)
	}
}
