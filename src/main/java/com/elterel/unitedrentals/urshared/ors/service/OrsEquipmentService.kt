/*
 * Serves equipment data and related URLs from OrsEquipmentRepository. The three URL getters
 * forward straight to the repository. getOrsEquipmentResult wraps GetOrsEquipmentUseCase the same
 * way the cart fetch is handled: the Result is returned unchanged, a failure is logged under this
 * class's simple name, and a failure whose exception counts as an expired session triggers a
 * LogoutUseCase with the SESSION_EXPIRED reason. The logging and logout dependencies come from the
 * TrackingService superclass.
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
import com.elterel.unitedrentals.urshared.ors.repository.OrsEquipmentRepository
import com.elterel.unitedrentals.urshared.ors.usecase.GetOrsEquipmentUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Like the cart service, it hands everything but its own repository to TrackingService and
 * overrides regionConfigurationManager with the injected instance.
 */
class OrsEquipmentService(
    private val orsEquipmentRepository: OrsEquipmentRepository,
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
     * Bundles the item URL and the two flags that GetOrsEquipmentUseCase takes along with the
     * repository; as a data class, two Params with equal fields compare equal.
     */
    data class Params(
        val itemUrl: String,
        val isOrs: Boolean,
        val isAuthenticated: Boolean
    )

    /**
     * Each URL getter is a plain suspend pass-through with no caching, logging or session
     * handling, so any exception the repository throws reaches the caller directly rather than as
     * a Result.
     */
    suspend fun getMobileDomainUrl(): String {
        return orsEquipmentRepository.getMobileDomainUrl()
    }
    suspend fun getDomainUrl(): String {
        return orsEquipmentRepository.getDomainUrl()
    }

    suspend fun getLoginUrl(): String = orsEquipmentRepository.getLoginUrl()

    /**
     * A fresh use case is created for each call with the given params, and the Result returned is
     * the one the use case produced, with only side effects added.
     */
    suspend fun getOrsEquipmentResult(
        params: Params
    ): Result<OrsResult> = GetOrsEquipmentUseCase(orsEquipmentRepository, params).execute().apply {
        var error: Throwable?
        if (this.isFailure) {
            error = exceptionOrNull()!!
            // Logged before the session check, so expired sessions are also recorded as network
            // errors.
            errorLogger.logNetworkError(this@OrsEquipmentService::class.simpleName.toString(), error)
        }
        exceptionOrNull()?.let {
            if (it.isSessionExpired()) {
                // Accessing sessionClearables.value forces the lazy list only on this path; the
                // caller still gets the failed Result once the logout has run.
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
