/*
 * Exposes the Verify Order feature's confirm and status calls by building a fresh use case per
 * call and running it inside trackOperation, inherited from TrackingService, which yields a
 * Result. The constructor takes repositories, the time provider and the calculator for the use
 * cases. The remaining dependencies are forwarded to TrackingService. After a successful
 * confirmation the service updates local transaction data and then tells invalidation listeners.
 * Two member extensions translate the feature's parameter types into each use case's own Params.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ConfirmStatusParams
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.GetStatusParams
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.feature.order.verify.repository.VerifyOrderStatusRepository
import com.elterel.unitedrentals.urshared.feature.order.verify.usecase.ConfirmVerifyOrderUseCase
import com.elterel.unitedrentals.urshared.feature.order.verify.usecase.GetReservationVerifyStatusUseCase
import com.elterel.unitedrentals.urshared.feature.order.verify.usecase.ReservationVerificationCalculator
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier

/**
 * Service layer for Verify Order (Confirm Pickup) feature.
 *
 * Provides an interface for ViewModels to interact with the verification flow
 * through use cases, with error logging and session-expiry handling.
 */
class VerifyOrderService(
    private val repository: VerifyOrderStatusRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val timeProvider: SharedTimeProvider,
    private val calculator: ReservationVerificationCalculator,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier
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
     * Confirms the order verification.
     *
     * @param params parameters containing transaction ID and sequence ID
     * @return Result containing Unit on success, or error
     */
    suspend fun confirm(params: ConfirmStatusParams): Result<Unit> = trackOperation {
        // A new use case is built for every confirmation, so no use case state carries over
        // between calls. toUseCaseParams resolves to the ConfirmStatusParams overload defined in
        // this class.
        val useCase = ConfirmVerifyOrderUseCase(repository, params.toUseCaseParams())

        // Whatever execute produces becomes the value trackOperation wraps. The onSuccess block
        // below therefore runs only when this call completes as a success.
        useCase.execute()
    }.onSuccess {
        // Mark transaction as verified so list reflects changes immediately
        transactionsRepository.markReservationVerified(params.transactionId)
        // The local reservation is marked verified before listeners are notified, so a list
        // reloading on notification already sees the new state. On failure neither step runs.
        // onSuccess hands back the same Result, so the caller receives the original Result<Unit>
        // unchanged.
        transactionInvalidationNotifier.notifyTransactionsInvalidated()
    }

    /**
     * Gets the current verification status.
     *
     * This is deprecated and should not be used for new flows.
     *
     * @param params parameters containing transaction ID and transaction line ID
     * @return Result containing ReservationVerificationResult on success, or error
     */
    @Deprecated(
        message = "Reservation verification status is now provided with transaction data. " +
            "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
    )
    /**
     * Still callable but flagged by the compiler. It returns the use case's
     * ReservationVerificationResult wrapped by trackOperation, just as confirm does.
     */
    suspend fun getStatus(params: GetStatusParams): Result<ReservationVerificationResult> =
        trackOperation {
            // Every collaborator comes from this service's constructor, so each status call reuses
            // the same repository, time provider and calculator instances. Only params differ
            // between calls.
            val useCase = GetReservationVerifyStatusUseCase(
                verifyOrderStatusRepository = repository,
                transactionsRepository = transactionsRepository,
                accountRepository = accountRepository,
                timeProvider = timeProvider,
                calculator = calculator,
                params = params.toUseCaseParams()
            )

            useCase.execute()
        }

    /**
     * Being a member extension, this is reachable only where a VerifyOrderService is the dispatch
     * receiver, such as inside this class. It copies transactionId and sequenceId field for field,
     * with no checks.
     */
    fun ConfirmStatusParams.toUseCaseParams() = ConfirmVerifyOrderUseCase.Params(
        transactionId = transactionId,
        sequenceId = sequenceId
    )

    @Deprecated(
        message = "Reservation verification status is now provided with transaction data. " +
            "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
    )
    /**
     * Shares its name with the confirm mapper. Kotlin picks the overload by receiver type, so a
     * GetStatusParams maps here, carrying transactionId and transLineId across.
     */
    fun GetStatusParams.toUseCaseParams() = GetReservationVerifyStatusUseCase.Params(
        transactionId = transactionId,
        transLineId = transLineId
    )
}
