/*
 * Loads the grouped accounting code allocations for a transaction and handles its failures in one
 * place. The service passes its two accounting code repositories and the account repository to a
 * GetGroupedAllocationsUseCase, runs it, and returns its Result unchanged. Any failure is first
 * logged as a network error under the service's class name. When that failure is a session expiry,
 * a LogoutUseCase is built from the dependencies passed on to TrackingService and run before the
 * result is returned.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.service

import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocationsModel
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeAllocationsRepository
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.accountingcodes.usecases.GetGroupedAllocationsUseCase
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
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Only the three repositories are kept as this class's own fields. The other constructor arguments
 * go to TrackingService, and the logout step reads them back from there as inherited members;
 * regionConfigurationManager overrides a member of it.
 */
class AccountingAllocationsService(
    private val accountingCodeAllocationsRepository: AccountingCodeAllocationsRepository,
    private val accountingCodeTitlesRepository: AccountingCodeTitlesRepository,
    private val accountRepository: AccountRepository,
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
    errorLogger = errorLogger,
    analytics = analytics,
    sessionClearables = sessionClearables,
    mobileTokenRepository = mobileTokenRepository,
    regionConfigurationManager = regionConfigurationManager,
    logoutDelegate = logoutDelegate,
    userSessionManager = userSessionManager,
    branchesErrorStateProvider = branchesErrorStateProvider,
    transactionLoadingStateProvider = transactionLoadingStateProvider
) {

    /**
     * Callers get the use case's Result as it is: on success it holds the grouped model, and on
     * failure it holds the original exception, even after a logout.
     */
    suspend fun getAllocationsResult(transactionId: String): Result<GroupedAllocationsModel> {
        // A new use case is built on each call and binds the transaction id into its Params, so
        // each call carries its own id.
        val getGroupedAllocationsUseCase = GetGroupedAllocationsUseCase(
            accountingCodeTitlesRepository = accountingCodeTitlesRepository,
            accountingCodeAllocationsRepository = accountingCodeAllocationsRepository,
            accountRepository = accountRepository,
            params = GetGroupedAllocationsUseCase.Params(transactionId),
        )

        val result = getGroupedAllocationsUseCase.execute()
        // Every failure is logged, whether or not the session has expired, and the logging happens
        // before any logout.
        result.onFailure { e ->
            errorLogger.logNetworkError(this::class.simpleName.toString(), e)
        }
        // An expired session logs the user out; the original result is still returned.
        result.exceptionOrNull()?.let {
            // Other failures skip the logout and are only logged.
            if (it.isSessionExpired()) {
                // Reading sessionClearables.value resolves the Lazy list on this path.
                // SESSION_EXPIRED tells the logout why it was started.
                val logoutUseCase = LogoutUseCase(
                    sessionClearables = sessionClearables.value,
                    mobileTokenRepository = mobileTokenRepository,
                    regionConfigurationManager = regionConfigurationManager,
                    logoutDelegate = logoutDelegate,
                    authAnalytics = analytics.auth,
                    userSessionManager = userSessionManager,
                    branchesErrorStateProvider = branchesErrorStateProvider,
                    transactionLoadingStateProvider = transactionLoadingStateProvider,
                    reason = LogoutReason.SESSION_EXPIRED
                )
                // The logout is awaited before returning, so the caller receives the failed Result
                // only after the logout use case has finished.
                logoutUseCase.execute()
            }
        }
        return result
    }
}
