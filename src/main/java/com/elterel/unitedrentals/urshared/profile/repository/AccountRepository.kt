package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

/**
 * Generic account Repository to get the account id for the current user
 */
interface AccountRepository {
  suspend fun getId(allowExpiredCache: Boolean = false): String

  /**
   * Wraps whatever getId returns, including any no-account marker, without checking it.
   */
  suspend fun getAccountId(allowExpiredCache: Boolean = false): AccountId {
    return AccountId(getId(allowExpiredCache))
  }
}
