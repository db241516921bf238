/*
 * Extends a contract and then applies the side effects of the outcome. The params are sanitised
 * and a freshly built ExtendContractUseCase runs. Any failure is logged, and a failure that counts
 * as an expired session also triggers logout. On success the cached transactions are expired and
 * listeners are notified. The logging and logout collaborators come from the TrackingService base
 * class.
 */
package com.elterel.unitedrentals.urshared.extendContract.service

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
import com.elterel.unitedrentals.urshared.extendContract.ExtendContractResult
import com.elterel.unitedrentals.urshared.extendContract.entitty.ExtendContractParams
import com.elterel.unitedrentals.urshared.extendContract.repository.ExtendContractRepository
import com.elterel.unitedrentals.urshared.extendContract.usecase.ExtendContractUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier

/**
 * Parameters without val are only forwarded to TrackingService, so the method body reaches
 * errorLogger, analytics, sessionClearables and the rest through inherited members.
 */
class ExtendContractService(
    private val extendContractRepository: ExtendContractRepository,
    private val sanitiser: Sanitiser,
    private val userInfoRepository: UserInfoRepository,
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

    suspend fun extendContract(params: ExtendContractParams): Result<ExtendContractResult> {
        // Sanitising happens before the use case is built, so the use case gets the sanitised copy
        // and not the caller's params.
        val sanitisedParams = sanitiser.sanitise(params)
        // A new use case is built on each call. This method catches nothing, so only failures
        // wrapped in the returned Result reach the logging and logout steps below.
        val result = ExtendContractUseCase(
            params = sanitisedParams,
            extendContractRepository = extendContractRepository,
            userInfoRepository = userInfoRepository
        ).execute()

        if (result.isFailure) {
            // The !! holds because exceptionOrNull is non-null whenever isFailure is true. The tag
            // is the runtime class name, so a subclass would log under its own name.
            errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
        }

        // On success exceptionOrNull is null, so this only fires for failures, and it runs after
        // the error has already been logged.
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
                LogoutReason.SESSION_EXPIRED
            ).execute()
        }

        // A successful extension makes the cached transactions stale
        if (result.isSuccess) {
            // Expiring before notifying means a listener that reloads on the notice finds the
            // cache already marked stale.
            transactionsRepository.expire()
            transactionInvalidationNotifier.notifyTransactionsInvalidated()
        }

        // The result is returned unchanged, so a session-expired failure still reaches the caller
        // as a failure after logout has run.
        return result
    }
}
