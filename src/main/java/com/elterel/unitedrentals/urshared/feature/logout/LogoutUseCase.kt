/*
 * Logs the user out once per session and always releases the logout guard afterwards. After
 * userSessionManager admits the logout, every SessionClearable is cleared, the mobile token is
 * deleted, a session-expiry event is logged when that is the reason, and the delegate is told the
 * reason, with this work's outcome returned through asResult. The finally block resets branch
 * error and transaction loading state, completes the logout and clears the account country even if
 * a step throws.
 */
package com.elterel.unitedrentals.urshared.feature.logout

import com.elterel.unitedrentals.urshared.analytics.AuthAnalytics
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

class LogoutUseCase(
    private val sessionClearables: List<SessionClearable>,
    private val mobileTokenRepository: MobileTokenRepository,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val logoutDelegate: LogoutDelegate,
    private val authAnalytics: AuthAnalytics,
    private val userSessionManager: UserSessionManager,
    private val branchesErrorStateProvider: BranchesErrorStateProvider,
    private val transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val reason: LogoutReason = LogoutReason.UNKNOWN
) {

    suspend fun execute(): Result<Unit> {
        // A logout already in progress makes this call report success without doing anything.
        // Because this return comes before the try, completeLogout only runs after tryBeginLogout
        // has succeeded.
        if (!userSessionManager.tryBeginLogout()) return Result.success(Unit)
        try {
            return asResult {
                sessionClearables.forEach { it.clear() }
                // Only these two reasons notify the server. For example, SESSION_EXPIRED or
                // UNKNOWN deletes the token locally only.
                val callEndpoint = reason == LogoutReason.USER_INITIATED || reason == LogoutReason.TERMS_OF_USE_DECLINED
                mobileTokenRepository.delete(notifyServer = callEndpoint)
                if (reason == LogoutReason.SESSION_EXPIRED) authAnalytics.sessionExpired()
                logoutDelegate.onLogout(reason)
            }
        } finally {
            // Runs even when a clearable or the delegate throws, so UI state is reset and the
            // logout guard is released.
            branchesErrorStateProvider.reset()
            transactionLoadingStateProvider.reset()
            userSessionManager.completeLogout()
            regionConfigurationManager.clearAccountCountry()
        }
    }
}
