/*
 * Fetches the account's PIN records through the use case and handles failures before returning
 * them. Every failure is logged as a network error, and a failure whose exception counts as
 * session-expired also starts a logout. The constructor passes its collaborators to
 * TrackingService, whose members supply the logger, analytics and logout dependencies used here.
 * The Result from the use case is returned as received, whether or not logout ran.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.accountpins.enitity.AccountPinRecord
import com.elterel.unitedrentals.urshared.feature.accountpins.usecase.GetAccountPinsUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import kotlin.Lazy

class AccountPinsService(
    private val getAccountPinsUseCase: GetAccountPinsUseCase,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
) : TrackingService(
        errorLogger,
        analytics,
        sessionClearables,
        mobileTokenRepository,
        regionConfigurationManager,
        logoutDelegate,
        userSessionManager,
        branchesErrorStateProvider,
        transactionLoadingStateProvider,
    ) {

    /**
     * Logging comes before the expiry check, so an expired session is first logged and then logged
     * out. A success skips both branches.
     */
    suspend fun accountPins(): Result<List<AccountPinRecord>> {
        val result = getAccountPinsUseCase.execute()
        if (result.isFailure) {
            // The !! cannot throw here, since isFailure means exceptionOrNull is non-null.
            errorLogger.logNetworkError(
                this::class.simpleName.toString(),
                result.exceptionOrNull()!!,
            )
        }
        val e = result.exceptionOrNull()
        if (e != null && e.isSessionExpired()) {
            // A new LogoutUseCase is built on each expiry, with reason SESSION_EXPIRED. Within
            // this method, sessionClearables.value is read only on this path.
            LogoutUseCase(
                sessionClearables.value,
                mobileTokenRepository,
                regionConfigurationManager,
                logoutDelegate,
                analytics.auth,
                userSessionManager,
                branchesErrorStateProvider,
                transactionLoadingStateProvider,
                LogoutReason.SESSION_EXPIRED,
            ).execute()
        }
        // Callers still receive the failure after logout and must handle it themselves.
        return result
    }
}
