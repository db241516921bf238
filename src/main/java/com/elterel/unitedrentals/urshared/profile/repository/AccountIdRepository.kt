package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

/**
 * A repository to get the id of the account associated with the current user.
 */
class AccountIdRepository(
  private val userAccountsRepository: UserAccountsRepository,
  private val userInfoRepository: UserInfoRepository
) : AccountRepository {

  override suspend fun getId(allowExpiredCache: Boolean): String {
    val account = userAccountsRepository.getDefaultAccount()
    val profile = userInfoRepository.loadCurrentProfile(forceRefresh = false, allowExpiredCache = allowExpiredCache)
    val accountId = account?.id

    // Employees are never blocked. Other users get an exception, not an id, when their default
    // account is restricted.
    if (accountId != null && !profile.isEmployee && profile.isAccountRestricted(accountId)) {
        throw UrException(
            ErrorType.RESTRICTED_ACCOUNT,
            IllegalStateException("Account is restricted")
        )
    }

    // With no default account or id, the result is the NO_ACCOUNT_ID marker, never null.
    return account?.id?.value ?: NO_ACCOUNT_ID
  }

  companion object {
    // Returned when there is no default account or it has no id.
    const val NO_ACCOUNT_ID = "NO_ACCOUNT_ID"
  }
}
