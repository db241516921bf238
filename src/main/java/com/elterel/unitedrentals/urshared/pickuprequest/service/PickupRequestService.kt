/*
 * Runs a pickup request through a use case built for each call, then acts on the outcome. A
 * failure is logged and, if it marks an expired session, also triggers a logout. A success expires
 * the cached transactions and tells listeners they are invalidated. The result is handed back
 * unchanged, so the caller still sees the failure after any logout has run.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestParams
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult
import com.elterel.unitedrentals.urshared.pickuprequest.repository.PickupRequestRepository
import com.elterel.unitedrentals.urshared.pickuprequest.usecase.PickupRequestUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier

/**
 * Most constructor dependencies go only to TrackingService. pickupRequest reads them back as
 * inherited members, such as errorLogger, analytics and sessionClearables.
 */
class PickupRequestService(
    private val pickupRequestRepository: PickupRequestRepository,
    private val sanitiser: Sanitiser,
    private val transactionsRepository: TransactionsRepository,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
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
    suspend fun pickupRequest(params: PickupRequestParams): Result<PickupRequestResult> {
        // Params are sanitised before the use case sees them. A fresh use case is built on every
        // call, so no use-case instance is shared between requests.
        val pickupRequestUseCase = PickupRequestUseCase(sanitiser.sanitise(params), pickupRequestRepository)
        val result = pickupRequestUseCase.execute()
        if (result.isFailure) {
            // The !! holds because isFailure guarantees a non-null exception. The runtime class's
            // simple name labels the log entry.
            errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
            // Logout runs only for session-expiry failures, and sessionClearables is resolved
            // lazily at this point. Other failures are only logged.
            if (result.exceptionOrNull()?.isSessionExpired() == true) {
                LogoutUseCase(
                    sessionClearables.value,
                    mobileTokenRepository,
                    regionConfigurationManager,
                    logoutDelegate,
                    analytics.auth,
                    userSessionManager,
                    branchesErrorStateProvider,
                    transactionLoadingStateProvider,
                    reason = LogoutReason.SESSION_EXPIRED
                ).execute()
            }
        }
        // The cached transactions are expired before the invalidation notice is sent, so the
        // expiry comes ahead of anything that reacts to the notice.
        if (result.isSuccess) {
            transactionsRepository.expire()
            transactionInvalidationNotifier.notifyTransactionsInvalidated()
        }
        // Callers must check the Result themselves, because nothing here rethrows the failure.
        return result
    }
}
