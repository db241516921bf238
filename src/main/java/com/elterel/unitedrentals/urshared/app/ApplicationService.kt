/*
 * Gives the app a logout entry point by handing the dependencies it was built with to
 * LogoutUseCase. The service keeps no state of its own beyond these references. From analytics,
 * only the auth part is passed on.
 */
package com.elterel.unitedrentals.urshared.app

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

class ApplicationService(
    private val sessionClearables: List<SessionClearable>,
    private val mobileTokenRepository: MobileTokenRepository,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val logoutDelegate: LogoutDelegate,
    private val analytics: Analytics,
    private val userSessionManager: UserSessionManager,
    private val branchesErrorStateProvider: BranchesErrorStateProvider,
    private val transactionLoadingStateProvider: TransactionLoadingStateProvider
) {

    suspend fun logout(reason: LogoutReason = LogoutReason.UNKNOWN): Result<Unit> {
        // A new LogoutUseCase is built on every call, so each logout gets its own instance
        // carrying the given reason. The Result from execute comes back unchanged. Calls that give
        // no reason pass LogoutReason.UNKNOWN.
        return LogoutUseCase(
            sessionClearables = sessionClearables,
            mobileTokenRepository = mobileTokenRepository,
            regionConfigurationManager = regionConfigurationManager,
            logoutDelegate = logoutDelegate,
            authAnalytics = analytics.auth,
            userSessionManager = userSessionManager,
            branchesErrorStateProvider = branchesErrorStateProvider,
            transactionLoadingStateProvider = transactionLoadingStateProvider,
            reason = reason
        ).execute()
    }
}
