/*
 * Submits a service request and handles what follows from its outcome. submitServiceRequest
 * sanitises the parameters, runs a fresh SubmitServiceRequestUseCase built on the injected
 * repositories, and inspects the Result it returns. A failure is logged as a network error, and a
 * session-expired failure also runs a LogoutUseCase built from the dependencies held by
 * TrackingService. A success expires the transactions repository and then notifies the transaction
 * invalidation notifier. The caller always gets the use case's Result back unchanged.
 */
package com.elterel.unitedrentals.urshared.servicerequest.service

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
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionResult
import com.elterel.unitedrentals.urshared.servicerequest.repository.ServiceRequestSubmissionRepository
import com.elterel.unitedrentals.urshared.servicerequest.usecase.SubmitServiceRequestUseCase
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier

/**
 * Parameters declared without val are passed straight to TrackingService; the method body reaches
 * errorLogger, sessionClearables, logoutDelegate and the like through the base class's members of
 * those names.
 */
class ServiceRequestSubmissionService(
    private val repository: ServiceRequestSubmissionRepository,
    private val sanitiser: Sanitiser,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    private val userInfoRepository: UserInfoRepository,
    private val transactionsRepository: TransactionsRepository,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
    private val accountRepository: AccountRepository,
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
    transactionLoadingStateProvider,
) {
    suspend fun submitServiceRequest(
        params: ServiceRequestSubmissionParams
    ): Result<ServiceRequestSubmissionResult> {
        // A new use case is built on every call, and it only sees what the sanitiser returns,
        // never the raw params.
        val submitServiceRequestUseCase = SubmitServiceRequestUseCase(
            params = sanitiser.sanitise(params),
            repository = repository,
            userInfoRepository = userInfoRepository,
            transactionsRepository = transactionsRepository,
            accountRepository = accountRepository
        )

        val result = submitServiceRequestUseCase.execute()

        result.exceptionOrNull()
            ?.run {
                // Inside run, this is the Throwable and the class's simple name is the tag, so
                // every failure is logged, session expiry included, before any logout starts.
                errorLogger.logNetworkError(this@ServiceRequestSubmissionService::class.simpleName.toString(), this)
            }

        // An expired session logs the user out.
        var exception = result.exceptionOrNull()
        if (exception != null && exception.isSessionExpired()) {
            // sessionClearables is Lazy, so its list is only resolved here, when a logout actually
            // happens.
            val logoutUseCase = LogoutUseCase(
                sessionClearables = sessionClearables.value,
                mobileTokenRepository = mobileTokenRepository,
                regionConfigurationManager = regionConfigurationManager,
                logoutDelegate = logoutDelegate,
                authAnalytics = this@ServiceRequestSubmissionService.analytics.auth,
                userSessionManager = userSessionManager,
                branchesErrorStateProvider = branchesErrorStateProvider,
                transactionLoadingStateProvider = transactionLoadingStateProvider,
                reason = LogoutReason.SESSION_EXPIRED
            )

            // The logout runs before the method returns, and the failed result is still passed
            // back to the caller afterwards.
            logoutUseCase.execute()
        }

        if (result.isSuccess) {
            // Only a successful submission touches transaction data: the repository is expired
            // first and listeners are notified second, so a failure leaves both untouched.
            transactionsRepository.expire()
            transactionInvalidationNotifier.notifyTransactionsInvalidated()
        }

        return result
    }
}
