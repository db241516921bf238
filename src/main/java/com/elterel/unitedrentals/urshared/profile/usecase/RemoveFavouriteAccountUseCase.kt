/*
 * Removes the account given at construction from the current user's favourites inside asResult. It
 * reads the default profile and rejects a missing profile or a non-employee, and only then calls
 * the accounts repository with the account id and the profile id.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

internal class RemoveFavouriteAccountUseCase(
	private val profileRepository: UserInfoRepository,
	private val accountsRepository: UserAccountsRepository,
	private val accountId: AccountId,
) {

	suspend fun execute() = asResult {

		// A missing default profile is reported as SESSION_EXPIRED, so removal never runs without
		// a user id.
		val userProfile = profileRepository.getDefault()
			?: throw UrException(ErrorType.SESSION_EXPIRED, Exception("No profile"))

		if (!userProfile.isEmployee) {
			throw UrException(ErrorType.INVALID_DATA, Exception("Only employee users can remove favourite accounts"))
		}

		accountsRepository.removeFavouriteAccount(accountId, userProfile.id)
	}
}
