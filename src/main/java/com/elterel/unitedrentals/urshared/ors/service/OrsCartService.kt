/*
 * Fetches the ORS cart through GetOrsCartUseCase and returns the Result unchanged, adding two side
 * effects when it fails. A failed Result is first reported to the error logger inherited from
 * TrackingService, tagged with this class's simple name. Then, if its exception counts as an
 * expired session, a LogoutUseCase is built from the same inherited dependencies and run with the
 * SESSION_EXPIRED reason. Callers still receive the failure after the logout has run, so they must
 * handle it themselves.
 */
package com.elterel.unitedrentals.urshared.ors.service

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
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.ors.repository.OrsCartRepository
import com.elterel.unitedrentals.urshared.ors.usecase.GetOrsCartUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Passes every collaborator except the cart repository up to TrackingService, whose members supply
 * the logger, analytics and logout dependencies used below; regionConfigurationManager is also
 * redeclared here as an override.
 */
class OrsCartService(
    private val orsCartRepository: OrsCartRepository,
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
    errorLogger = errorLogger,
    analytics = analytics,
    sessionClearables = sessionClearables,
    mobileTokenRepository = mobileTokenRepository,
    regionConfigurationManager = regionConfigurationManager,
    logoutDelegate = logoutDelegate,
    userSessionManager = userSessionManager,
    branchesErrorStateProvider = branchesErrorStateProvider,
    transactionLoadingStateProvider = transactionLoadingStateProvider,
) {

    /**
     * apply yields the same Result object, so success values and failures pass through untouched,
     * and a new use case is created on every call; the whole block runs before the Result reaches
     * the caller.
     */
    suspend fun getOrsCartResult(): Result<OrsResult> = GetOrsCartUseCase(orsCartRepository).execute().apply {
        var error: Throwable?
        if (this.isFailure) {
            error = exceptionOrNull()!!
            // Logging comes before the session check, so an expired session is still recorded as a
            // network error.
            errorLogger.logNetworkError(this@OrsCartService::class.simpleName.toString(), error)
        }
        exceptionOrNull()?.let {
            if (it.isSessionExpired()) {
                // Reading sessionClearables.value only on this path means the lazy list is
                // resolved only when a logout is actually needed.
                LogoutUseCase(
                    sessionClearables.value,
                    mobileTokenRepository,
                    regionConfigurationManager,
                    logoutDelegate,
                    analytics.auth,
                    userSessionManager,
                    branchesErrorStateProvider,
                    transactionLoadingStateProvider,
                    LogoutReason.SESSION_EXPIRED
                ).execute()
            }
        }
    }
}
