/*
 * Loads leniency rates for one contract line and turns failures into side effects.
 * getLeniencyRates builds a fresh GetLeniencyRatesUseCase around the repository on each call and
 * runs it. On failure it logs the exception as a network error. If that exception reports an
 * expired session, it also runs a LogoutUseCase built from the dependencies handed through to
 * TrackingService. The Result is returned unchanged whether it succeeded or failed, so callers
 * still see the original error after logout.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.leniencyrates.entity.LeniencyRatesModel
import com.elterel.unitedrentals.urshared.leniencyrates.repository.LeniencyRatesDataRepository
import com.elterel.unitedrentals.urshared.leniencyrates.usecase.GetLeniencyRatesUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

class LeniencyRatesService(
    private val leniencyRatesDataRepository: LeniencyRatesDataRepository,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(
    errorLogger,
    analytics,
    sessionClearables,
    mobileTokenRepository,
    regionConfigurationManager,
    logoutDelegate,
    userSessionManager,
    branchesErrorStateProvider,
    transactionLoadingStateProvider
) {
    /**
     * Overrides the inherited property with the constructor argument, which is the same instance
     * also passed to the TrackingService constructor.
     */
    override val regionConfigurationManager: RegionConfigurationManager = regionConfigurationManager

    suspend fun getLeniencyRates(
        contractId: String,
        transactionLineId: String,
        startDate: String,
        daysNeeded: String
    ): Result<LeniencyRatesModel> {
        // A new use case is built on every call because its parameters are fixed at construction.
        val getLeniencyRatesUseCase = GetLeniencyRatesUseCase(
            leniencyRatesDataRepository,
            GetLeniencyRatesUseCase.GetLeniencyRatesUseCaseParams(
                contractId,
                transactionLineId,
                startDate,
                daysNeeded
            )
        )
        val result = getLeniencyRatesUseCase.execute()
        if (result.isFailure) {
            // checkNotNull cannot fail here, since a failed Result always holds an exception; the
            // class's simple name tags the log entry.
            errorLogger.logNetworkError(
                this::class.simpleName.toString(),
                checkNotNull(result.exceptionOrNull())
            )
            // An expired session logs the user out
            result.exceptionOrNull()?.takeIf { it.isSessionExpired() }?.let {
                // Logout reuses the session clearables, token and region dependencies inherited
                // from TrackingService; reading sessionClearables.value forces the lazy list only
                // when a logout is actually needed.
                val logoutUseCase = LogoutUseCase(
                    sessionClearables.value,
                    mobileTokenRepository,
                    regionConfigurationManager,
                    logoutDelegate,
                    analytics.auth,
                    userSessionManager,
                    branchesErrorStateProvider,
                    transactionLoadingStateProvider,
                    LogoutReason.SESSION_EXPIRED
                )
                logoutUseCase.execute()
            }
        }
        // Returned only after logging and any logout call have finished, so the caller receives
        // the original failure unchanged.
        return result
    }
}
