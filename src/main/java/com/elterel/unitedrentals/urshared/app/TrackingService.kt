/*
 * Wraps a service operation's Result so that failures are reported and an expired session ends in
 * logout. A failure is first passed to the error logger under the concrete subclass's name. It is
 * then checked for session expiry, which runs a logout built from the constructor's dependencies.
 * Each wrapper returns the same Result, so callers still see the original success or failure. The
 * @PublishedApi internal members let the inline trackOperation reach them once it is inlined into
 * subclasses.
 */
package com.elterel.unitedrentals.urshared.app

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

abstract class TrackingService(
    @PublishedApi
    internal val errorLogger: ErrorAnalyticsLogger,
    val analytics: Analytics,
    @PublishedApi
    internal val sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    regionConfigurationManager: RegionConfigurationManager,
    @PublishedApi
    internal val logoutDelegate: LogoutDelegate,
    @PublishedApi
    internal val userSessionManager: UserSessionManager,
    @PublishedApi
    internal val branchesErrorStateProvider: BranchesErrorStateProvider,
    @PublishedApi
    internal val transactionLoadingStateProvider: TransactionLoadingStateProvider,
) {

    /**
     * Open so a subclass can supply a different repository; the logout in withSessionTracking
     * reads this property, not the constructor argument.
     */
    open val mobileTokenRepository: MobileTokenRepository = mobileTokenRepository
    open val regionConfigurationManager: RegionConfigurationManager = regionConfigurationManager

    @PublishedApi
    internal fun <T> Result<T>.withFailureTracking(): Result<T> {
        if (exceptionOrNull() != null)
            // The tag is the runtime subclass's simple name, for example "BranchService" for a
            // subclass with that name, not "TrackingService".
            errorLogger.logNetworkError(this@TrackingService::class.simpleName.toString(), exceptionOrNull()!!)
        return this
    }

    /**
     * Tracks session expiration errors on [Result] path.
     * When session is expired, triggers logout.
     */
    @PublishedApi
    internal suspend fun <T> Result<T>.withSessionTracking(): Result<T> {
        exceptionOrNull()?.let {
            if (it.isSessionExpired()) {
                // A fresh LogoutUseCase is built for each expired-session failure, and the Lazy
                // list of clearables is first resolved here.
                LogoutUseCase(
                    sessionClearables = sessionClearables.value,
                    mobileTokenRepository = mobileTokenRepository,
                    regionConfigurationManager = regionConfigurationManager,
                    logoutDelegate = logoutDelegate,
                    authAnalytics = analytics.auth,
                    userSessionManager = userSessionManager,
                    branchesErrorStateProvider = branchesErrorStateProvider,
                    transactionLoadingStateProvider = transactionLoadingStateProvider,
                    reason = LogoutReason.SESSION_EXPIRED
                ).execute()
            }
        }
        // The Result is handed back unchanged even after a logout ran, so the caller still gets
        // the failure.
        return this
    }

    /**
     * Failure tracking plus logout on an expired session, for a Result the service returns.
     */
    protected suspend fun <T> Result<T>.trackError(): Result<T> =
        withFailureTracking().withSessionTracking()

    /**
     * Runs [block] and hands back its Result after [trackError].
     */
    protected suspend inline fun <T> trackOperation(block: () -> Result<T>): Result<T> =
        block().withFailureTracking().withSessionTracking()

    /**
     * Only the expired-session check runs here; the failure is not sent to the error logger.
     */
    protected suspend fun <T> logOutIfSessionExpired(result: Result<T>): Result<T> =
        result.withSessionTracking()
}
