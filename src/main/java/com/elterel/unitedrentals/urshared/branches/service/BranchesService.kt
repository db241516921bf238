/*
 * Supplies branch data by building a fresh use case for each request against the shared branches
 * repository and returning that use case's Result to the caller unchanged. Each of the three
 * methods takes the same path: execute the use case, log any failure as a network error, and, when
 * the failure is a session-expiry error, run a logout with reason SESSION_EXPIRED before handing
 * back the result. The logout's collaborators are passed to TrackingService and read back from it.
 * The branch locator method also works out which regions to query from the default account's
 * country.
 */
package com.elterel.unitedrentals.urshared.branches.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.RegionMapper
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.branches.usecase.GetBranchByIdUseCase
import com.elterel.unitedrentals.urshared.branches.usecase.GetBranchesForBranchLocatorUseCase
import com.elterel.unitedrentals.urshared.branches.usecase.GetBranchesUseCase
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Only the repository, accounts service and date formatter are kept here; the error logger,
 * analytics, session clearables and other logout collaborators are handed to TrackingService, and
 * the methods below reach them through that base class.
 */
class BranchesService(
    private val branchesRepository: BranchesRepository,
    private val accountsService: AccountsService,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val dateFormatter: SharedDateFormatter,
) : TrackingService(
    errorLogger, analytics, sessionClearables, mobileTokenRepository,
    regionConfigurationManager, logoutDelegate, userSessionManager,
    branchesErrorStateProvider, transactionLoadingStateProvider,
) {
    /**
     * loadFreshData defaults to true, so callers that want cached data must pass false explicitly.
     */
    suspend fun getBranches(
        loadFreshData: Boolean = true,
    ): Result<List<Branch>> {
        // Because the result passes through also, logging and logout are side effects only, and
        // the caller still receives the original failure.
        return GetBranchesUseCase(
            branchesRepository = branchesRepository,
            loadFreshData = loadFreshData,
        ).execute()
            .also { result ->
                result.onFailure { error ->
                    errorLogger.logNetworkError(this::class.simpleName.toString(), error)
                }
                // Any failure is logged, but only session-expiry failures trigger the logout;
                // other errors just return to the caller.
                result.exceptionOrNull()
                    ?.takeIf { it.isSessionExpired() }
                    ?.let {
                        // sessionClearables is a Lazy, so its list is only resolved when a logout
                        // actually happens.
                        LogoutUseCase(
                            sessionClearables = sessionClearables.value,
                            mobileTokenRepository = mobileTokenRepository,
                            regionConfigurationManager = regionConfigurationManager,
                            logoutDelegate = logoutDelegate,
                            authAnalytics = analytics.auth,
                            userSessionManager = userSessionManager,
                            branchesErrorStateProvider = branchesErrorStateProvider,
                            transactionLoadingStateProvider = transactionLoadingStateProvider,
                            reason = LogoutReason.SESSION_EXPIRED,
                        ).execute()
                    }
            }
    }

    /**
     * forceRefresh defaults to true and becomes the use case's loadFreshData; a non-null regions
     * list, even an empty one, is used as given.
     */
    suspend fun getBranchLocatorBranches(
        forceRefresh: Boolean = true,
        regions: List<Region>? = null
    ): Result<List<Branch>> {
        // Get regions based on the user's country if regions is null
        val effectiveRegions =
            regions ?: (accountsService.getDefaultAccount().getOrNull()?.country?.let {
                // Example: a default account whose country maps to a region yields a one-element
                // list. If the account lookup fails, the country is null, or no region matches,
                // the elvis falls back to Region.entries, querying all regions.
                RegionMapper.getRegionForCountry(it)?.let { listOf(it) }
            } ?: Region.entries)

        // The date formatter is passed only to this use case, and the region list goes to execute
        // rather than to the constructor.
        return GetBranchesForBranchLocatorUseCase(
            branchesRepository = branchesRepository,
            loadFreshData = forceRefresh,
            dateFormatter = dateFormatter
        ).execute(effectiveRegions)
            .also { result ->
                result.onFailure { error ->
                    errorLogger.logNetworkError(this::class.simpleName.toString(), error)
                }
                // The same expiry check and logout as in getBranches, applied to branch locator
                // failures; the bound error is not used.
                result.exceptionOrNull()
                    ?.takeIf { it.isSessionExpired() }
                    ?.let { error ->
                        LogoutUseCase(
                            sessionClearables = sessionClearables.value,
                            mobileTokenRepository = mobileTokenRepository,
                            regionConfigurationManager = regionConfigurationManager,
                            logoutDelegate = logoutDelegate,
                            authAnalytics = analytics.auth,
                            userSessionManager = userSessionManager,
                            branchesErrorStateProvider = branchesErrorStateProvider,
                            transactionLoadingStateProvider = transactionLoadingStateProvider,
                            reason = LogoutReason.SESSION_EXPIRED,
                        ).execute()
                    }
            }
    }

    /**
     * reloadForUnknownBranch defaults to false and is passed straight to the use case, which
     * decides how an unknown id is handled.
     */
    suspend fun getBranchById(
        id: BranchId,
        reloadForUnknownBranch: Boolean = false
    ): Result<Branch> {
        // A lookup failure here goes through the same logging and expiry check as the list
        // methods.
        return GetBranchByIdUseCase(
            branchesRepository = branchesRepository,
            id = id,
            reloadForUnknownBranch = reloadForUnknownBranch,
        ).execute()
            .also { result ->
                result.onFailure { error ->
                    errorLogger.logNetworkError(this::class.simpleName.toString(), error)
                }
                // Logging uses this::class, so a subclass instance would report its own class name
                // rather than BranchesService.
                result.exceptionOrNull()
                    ?.takeIf { it.isSessionExpired() }
                    ?.let {
                        // The logout is built with the same collaborators and reason as in the
                        // other two methods.
                        LogoutUseCase(
                            sessionClearables = sessionClearables.value,
                            mobileTokenRepository = mobileTokenRepository,
                            regionConfigurationManager = regionConfigurationManager,
                            logoutDelegate = logoutDelegate,
                            authAnalytics = analytics.auth,
                            userSessionManager = userSessionManager,
                            branchesErrorStateProvider = branchesErrorStateProvider,
                            transactionLoadingStateProvider = transactionLoadingStateProvider,
                            reason = LogoutReason.SESSION_EXPIRED,
                        ).execute()
                    }
            }
    }
}
