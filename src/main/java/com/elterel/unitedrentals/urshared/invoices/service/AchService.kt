/*
 * Runs ACH reads and creation through their use cases and applies the same failure handling to
 * both. Each public call builds its use case fresh and executes it. Any failure is logged as a
 * network error, and a session-expired error also triggers a logout before the untouched Result is
 * handed back. The logging and logout collaborators come from TrackingService, which receives most
 * constructor arguments, while the repository, logger and sanitiser are kept here. As a
 * SessionClearable, the service also calls cancel on the repository when the session is cleared.
 */
package com.elterel.unitedrentals.urshared.invoices.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchResult
import com.elterel.unitedrentals.urshared.invoices.repository.AchRepository
import com.elterel.unitedrentals.urshared.invoices.usecase.CreateAchUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetAchUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Constructor parameters without val, such as errorLogger and analytics, are only forwarded to
 * TrackingService; the methods below reach them as inherited members.
 */
class AchService(
    private val sharedLogger: SharedLogger,
    private val repository: AchRepository,
    private val accountRepository: AccountRepository,
    private val sanitiser: Sanitiser,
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
), SessionClearable {

    suspend fun getAch(): Result<List<Ach>> {
        // A new GetAchUseCase is built on every call, so no use case instance is reused between
        // calls.
        val result = GetAchUseCase(repository, accountRepository).execute()
        if (result.isFailure) {
            // The double-bang cannot throw here because a failed Result always holds an exception;
            // the tag is the runtime class's simple name.
            errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
        }
        // An expired session logs the user out; the original result is still returned
        result.exceptionOrNull()?.let {
            if (it.isSessionExpired()) {
                // sessionClearables is Lazy, so the list is resolved only when a logout actually
                // happens, and each logout builds its own LogoutUseCase with the SESSION_EXPIRED
                // reason.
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
        return result
    }

    /**
     * Same failure, logging and logout flow as getAch; only the use case and its sanitised input
     * differ.
     */
    suspend fun createAch(params: CreateAchParams): Result<CreateAchResult> {
        // Params are sanitised before the use case or repository sees them.
        val useCase = CreateAchUseCase(sanitiser.sanitise(params), repository)
        val result = useCase.execute()
        if (result.isFailure) {
            errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
        }
        // An expired session logs the user out; the original result is still returned
        result.exceptionOrNull()?.let {
            if (it.isSessionExpired()) {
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
        return result
    }

    /**
     * Runs when the session is cleared: it first logs the clear through the shared logger, then
     * calls cancel on the repository.
     */
    override suspend fun clear() {
        logClearInfo(sharedLogger)
        repository.cancel()
    }
}
