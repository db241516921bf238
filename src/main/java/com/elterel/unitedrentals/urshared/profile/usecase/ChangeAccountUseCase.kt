/*
 * Switches the active account for the stored default profile. It first resolves the target id to
 * an Account, from the cached list or, for employees only, through an account search. It then
 * stores that account as the default, clears transaction, invoice and onsite-contact data,
 * notifies listeners, records analytics and sets the region from the account's country. Exceptions
 * thrown along the way are caught and returned as Result.failure, and writes that already ran are
 * kept.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.repository.AccountSearchRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ClearDataService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import kotlin.time.Clock

/**
 * Use case for switching between accounts.
 * Handles profile update and cleanup of stale data.
 */
class ChangeAccountUseCase(
    private val profileRepository: UserInfoRepository,
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val accountsRepository: UserAccountsRepository,
    private val accountSearchRepository: AccountSearchRepository,
    private val clearDataService: ClearDataService,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val accountId: AccountId,
    private val accountSwitchSource: AccountSwitchSource,
    private val analytics: Analytics
) {
    /**
     * Executes the account switch.
     * @return Result.success(Unit) on success, Result.failure on error
     */
    suspend fun execute(): Result<Unit> =
        try {
            // A missing default profile is reported as SESSION_EXPIRED, and the switch stops
            // before any data is written.
            val profile = profileRepository.getDefault()
                ?: return Result.failure(
                    UrException(
                        ErrorType.SESSION_EXPIRED,
                        Exception("No profile")
                    )
                )
            // Matching is by AccountId equality, so a match depends only on the id and not on
            // other account fields.
            val cachedAccounts = getCachedAccounts(profile)
            val account = cachedAccounts.find { it.id == accountId }
                ?: run {
                    // Only employees may look up accounts outside their cached list
                    if (!profile.isEmployee) {
                        // This return sits inside the inline run block, so it exits execute itself
                        // with the failure.
                        return Result.failure(
                            UrException(
                                ErrorType.UNKNOWN,
                                Exception("Account with id $accountId not found in cache and user is not authorized for search")
                            )
                        )
                    }
                    // The search is built from the raw id value, and its results are filtered
                    // again for an exact id match. An empty or non-matching result gives an
                    // UNKNOWN failure.
                    accountSearchRepository.search(AccountSearchQuery(accountId.value))
                        .find { it.id == accountId }
                        ?: return Result.failure(
                            UrException(
                                ErrorType.UNKNOWN,
                                Exception("Account with id $accountId not found")
                            )
                        )
                }
            // Only employees get a last-used record, and it is keyed to their profile id.
            if (profile.isEmployee) {
                accountsRepository.saveLastUsedAccount(account, profile.id)
            }
            accountsRepository.saveAsDefault(account)
            // The last-used time is stored in whole epoch seconds from the system clock.
            accountsRepository.updateLastUsed(account.id, Clock.System.now().epochSeconds)
            profileRepository.updateDefaultAccount(account.id)
            clearDataService.clearTransactionsData()
            clearDataService.clearInvoicesData()
            onsiteContactsRepository.clear()
            // Listeners are notified only after the new default is stored and the old data is
            // cleared.
            accountChangeNotifier.notifyAccountChanged()
            analytics.accountsAnalytics.accountSwitch(accountSwitchSource)
            analytics.userProperty.identifyWith(profile)
            // The region is set last, so a failure in any earlier step leaves the previous region
            // in place.
            regionConfigurationManager.setAccountCountryFromCode(account.country)
            Result.success(Unit)
        } catch (e: Exception) {
            // Every exception from the steps above ends up here, including failures in
            // repositories, clearing and analytics.
            Result.failure(e.toUrException())
        }

    /**
     * Employees read a cache keyed by their profile id, while other users read a single user
     * cache.
     */
    private suspend fun getCachedAccounts(profile: UserProfile): List<Account> =
        if (profile.isEmployee) {
            accountsRepository.getCachedEmployeeAccounts(profile.id)
        } else {
            accountsRepository.getCachedUserAccounts()
        }
}
