/*
 * Answers cache questions for the accounts list from the user-info repository's cache state.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

class AccountsFreshnessChecker(
    private val userInfoRepository: UserInfoRepository
) : FreshnessChecker {

    override fun canUseCache(): Boolean =
        userInfoRepository.hasCachedData()

    /**
     * Uses isCacheAvailable rather than hasCachedData, so refreshing and cache use rest on
     * separate checks.
     */
    override fun shouldRefresh(): Boolean =
        userInfoRepository.isCacheAvailable().not()
}
