/*
 * Decides whether the end-of-year campaign should be shown to the current user, logs any failure,
 * and logs the user out when that failure is an expired session. The check itself is done by
 * CheckIsCampaignOnForUserUseCase, built from the persona and user-info repositories, remote
 * config and logger. The logout path uses the dependencies that are passed straight through to
 * TrackingService. As a SessionClearable, the service also empties the persona cache when the
 * session is cleared.
 */
package com.elterel.unitedrentals.urshared.persona.service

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
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.persona.repository.UserPersonaRepository
import com.elterel.unitedrentals.urshared.persona.usecase.CheckIsCampaignOnForUserUseCase
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

import kotlin.Lazy

class CampaignsService(
    private val userPersonaRepository: UserPersonaRepository,
    private val userInfoRepository: UserInfoRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val logger: SharedLogger,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(errorLogger, analytics, sessionClearables, mobileTokenRepository, regionConfigurationManager, logoutDelegate, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider), SessionClearable {

    /**
     * Returns the use case's Result unchanged, so callers still get the failure even after a
     * logout has run.
     */
    suspend fun isEndYearCampaignVisibleForMe(): Result<Boolean> {
        // A fresh use case instance is built on every call.
        val checkIsCampaignOnForUserUseCase = CheckIsCampaignOnForUserUseCase(userPersonaRepository, userInfoRepository, firebaseRemoteConfig, logger)
        val result = checkIsCampaignOnForUserUseCase.execute().onFailure {
            // Inside this lambda, this is the service, so the log tag is the service's class name;
            // errorLogger is inherited from TrackingService.
            errorLogger.logNetworkError(this::class.simpleName.toString(), it)
        }
        // An expired session logs the user out
        val exception = result.exceptionOrNull()
        // A success, or any failure other than an expired session, skips the logout.
        if (exception != null && exception.isSessionExpired()) {
            // Reading sessionClearables.value forces the Lazy list only on this logout path;
            // SESSION_EXPIRED tells the logout flow why it ran.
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
        return result
    }

    override suspend fun clear() {
        // Only the persona cache is emptied here; nothing held by UserInfoRepository is cleared by
        // this method.
        userPersonaRepository.clearCache()
    }
}
