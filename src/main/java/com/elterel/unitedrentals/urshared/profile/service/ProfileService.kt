/*
 * Wraps profile, account and phone operations by building a fresh use case for each call over the
 * injected repositories, running it and handing back its result. The two calls that reach the
 * network, the profile-with-accounts fetch and the phone update, share one error path. A failure
 * is logged through the error logger, and a session-expired failure also runs a logout with reason
 * SESSION_EXPIRED before the original result is returned. The service keeps no state of its own
 * beyond its constructor dependencies. Through clear it also takes part in session clearing,
 * wiping the default account cache and the stored profiles.
 */
package com.elterel.unitedrentals.urshared.profile.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.entity.Identity
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.PhoneRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.usecase.CacheProfilesUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.ClearCacheUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.FormatPhoneUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetCurrentUserProfileUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetDefaultAccountIdForProfileUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetDefaultProfileUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetSavedProfilesUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.GetUserProfileUseCase
import com.elterel.unitedrentals.urshared.profile.usecase.UpdateWorkPhoneUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Several constructor parameters are not declared as properties here, yet the methods below use
 * them (errorLogger, analytics, sessionClearables, mobileTokenRepository, logoutDelegate and the
 * state providers). They are reached as members of TrackingService, which receives them in the
 * superclass call.
 */
class ProfileService(
    private val sharedLogger: SharedLogger,
    private val phoneRepository: PhoneRepository,
    private val userInfoRepository: UserInfoRepository,
    private val accountsRepository: UserAccountsRepository,
    private val defaultAccountCache: DefaultAccountCache,
    private val phoneResolver: PhoneResolver,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val phoneFormatter: SharedPhoneFormatter,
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

    /**
     * forceRefresh is turned into a load mode with toLoadMode before the profile use case runs.
     * For example, the default false is passed through toLoadMode rather than given to the use
     * case as a Boolean.
     */
    suspend fun getUserProfileWithAccounts(forceRefresh: Boolean = false): Result<UserProfile> {
        val result = GetUserProfileUseCase(forceRefresh.toLoadMode(), userInfoRepository).execute()

        if (result.isFailure) {
            // The non-null assertion holds because isFailure was checked just above, so
            // exceptionOrNull has an exception. serviceName comes from the runtime class, so a
            // subclass would be logged under its own name.
            errorLogger.logNetworkError(
                serviceName = this::class.simpleName.toString(),
                error = result.exceptionOrNull()!!
            )
        }

        // An expired session logs the user out
        if (result.isFailure && result.exceptionOrNull()!!.isSessionExpired()) {
            // sessionClearables is a Lazy, so the list of clearables is resolved only when a
            // logout actually runs, not when this service is constructed.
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

        // The original result is returned unchanged even after a logout, so callers still receive
        // the session-expired failure and must handle it themselves.
        return result
    }

    /**
     * Unlike getUserProfileWithAccounts, this path neither logs failures nor logs the user out on
     * session expiry. forceRefresh is passed as a plain Boolean rather than as a load mode.
     */
    suspend fun getCurrentUserProfile(forceRefresh: Boolean = false): Result<UserProfile> {
        return GetCurrentUserProfileUseCase(
            repository = userInfoRepository,
            forceRefresh = forceRefresh,
        )
            .execute()
    }

    /**
     * The Result type allows both a failure and a success holding null, and callers must tell the
     * two apart. Failures are not logged here.
     */
    suspend fun getDefaultAccountIdForProfile(identity: Identity): Result<AccountId?> {
        return GetDefaultAccountIdForProfileUseCase(
            identity = identity,
            userInfoRepository = userInfoRepository,
        ).execute()
    }

    /**
     * As with getDefaultAccountIdForProfile, success may carry null and no error logging or logout
     * is attached.
     */
    suspend fun getDefaultProfile(): Result<UserProfile?> {
        return GetDefaultProfileUseCase(userInfoRepository).execute()
    }

    /**
     * This runs as the SessionClearable hook. The clear is logged first, then both the default
     * account cache and the profile repository are cleared.
     */
    override suspend fun clear() {
        logClearInfo(sharedLogger)
        ClearCacheUseCase(
            defaultAccountCache = defaultAccountCache,
            profileRepository = userInfoRepository
        ).execute()
    }

    /**
     * Failures are returned to the caller without logging.
     */
    suspend fun getSavedProfiles(): Result<List<UserProfile>> {
        return GetSavedProfilesUseCase(userInfoRepository).execute()
    }

    /**
     * All three arguments are forwarded unchanged to CacheProfilesUseCase. No Result is returned,
     * so the caller gets no success or failure value from this method.
     */
    suspend fun cacheProfiles(
        profiles: Map<UserProfile, Boolean>,
        accounts: List<Account>,
        recentAccountsForProfileIds: Map<ProfileId, List<Account>>
    ) {
        CacheProfilesUseCase(
            profileRepository = userInfoRepository,
            accountsRepository = accountsRepository
        ).execute(profiles, accounts, recentAccountsForProfileIds)
    }

    /**
     * The phone update is delegated together with the phone resolver, and the error handling below
     * mirrors getUserProfileWithAccounts.
     */
    suspend fun updatePhone(phone: String): Result<Unit> {
        val result = UpdateWorkPhoneUseCase(
            phoneRepository = phoneRepository,
            userInfoRepository = userInfoRepository,
            phone = phone,
            phoneResolver = phoneResolver
        ).execute()

        if (result.isFailure) {
            errorLogger.logNetworkError(
                serviceName = this::class.simpleName.toString(),
                error = result.exceptionOrNull()!!
            )
        }

        // An expired session logs the user out
        if (result.isFailure && result.exceptionOrNull()!!.isSessionExpired()) {
            // Same session-expired logout as in getUserProfileWithAccounts, with the clearables
            // list resolved from the Lazy only at this point.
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

        return result
    }

    /**
     * Formatting depends on the region configuration as well as the shared formatter. The result
     * is a plain String with no Result wrapper, so nothing here reports a formatting failure.
     */
    suspend fun getFormattedPhoneNumber(phone: String): String {
        return FormatPhoneUseCase(
            regionConfigurationManager,
            phoneFormatter,
            phone
        ).execute()
    }
}
