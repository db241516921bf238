/*
 * Links a user account and then handles what follows from the outcome. A fresh link use case runs
 * with the given pin and account id, and any failure is sent to the inherited error logger. The
 * result then goes to the inherited session-expiry check. On success, the user profile is
 * reloaded, which may trigger an account-change notification. The caller always gets the use
 * case's own Result, whatever the later steps do.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.AccountPin
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkResult
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkResultFactory
import com.elterel.unitedrentals.urshared.feature.linkaccount.repository.LinkAccountRepository
import com.elterel.unitedrentals.urshared.feature.linkaccount.usecase.LinkAccountUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import kotlin.Lazy

/**
 * Use this [LinkAccountService] to link a user account
 *
 * Example usage in kotlin :
 * ```kotlin
 * init {    // Init
 * val pin = DefaultAccountPin(pinString)
 * val accountId = AccountSsoId(accountSsoId)
 *      service.linkAccount(pin, accountId).fold({
 * linkAccountResult = it
 *      }, {
 * // Handle errors
 *   })
 * }
 * ```
 */

class LinkAccountService internal constructor(
    private val linkAccountRepository: LinkAccountRepository,
    private val linkResultFactory: LinkResultFactory,
    private val profileService: ProfileService,
    private val accountChangeNotifier: AccountChangeNotifier,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(
    errorLogger, analytics, sessionClearables, mobileTokenRepository, regionConfigurationManager,
    logoutDelegate,userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider
) {

    /**
     * Use this method to Link a user account
     * @param pin, user's account pin
     * @param accountId, user's account id
     * @return Result<LinkResult>
     */
    suspend fun linkAccount(pin: AccountPin, accountId: AccountId): Result<LinkResult> {
        val params = LinkAccountUseCase.Params(pin, accountId)
        // A new use case is built on each call, so no state carries over between link attempts.
        val result = LinkAccountUseCase(linkAccountRepository, linkResultFactory, params).execute()
            .onFailure {
                // onFailure passes the Result through unchanged, so logging never alters what is
                // returned. errorLogger here is the inherited member, because the constructor
                // parameter is only forwarded to TrackingService. The simple name is nullable, so
                // toString() always yields a tag.
                errorLogger.logNetworkError(LinkAccountService::class.simpleName.toString(), it)
            }
        // This runs for both success and failure, and it runs before any profile reload.
        logOutIfSessionExpired(result)
        if (result.isSuccess) {
            // forceRefresh is set to true so the profile is requested anew after the link. If the
            // refresh fails, getOrNull turns it into null and no notification is sent.
            profileService.getUserProfileWithAccounts(forceRefresh = true)
                .getOrNull()
                ?.let { userProfile ->
                    // Account change is announced only when the profile holds exactly one account
                    if (userProfile.accounts.size == 1) {
                        // For example, linking a first account gives one account and fires this
                        // call, while a profile holding two accounts skips it.
                        accountChangeNotifier.notifyAccountChanged()
                    }
                }
        }
        // A failed profile refresh still leaves a successful link result here.
        return result
    }
}
