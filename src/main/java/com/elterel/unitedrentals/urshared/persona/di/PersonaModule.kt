/*
 * Registers the persona feature's Koin singletons: a cache, a mapper, a repository built on them,
 * and a campaigns service that sits on top of that repository. The data source, expiration
 * checker, time provider, logger, and the session, analytics and config types are not defined
 * here. They must be registered elsewhere in the Koin graph, or get() fails when the singleton
 * that needs them is first created. The campaigns service is also exposed as a SessionClearable.
 */
package com.elterel.unitedrentals.urshared.persona.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.persona.data.cache.UserPersonaCache
import com.elterel.unitedrentals.urshared.persona.data.datasource.UserPersonaDataSource
import com.elterel.unitedrentals.urshared.persona.data.mapper.UserPersonaMapper
import com.elterel.unitedrentals.urshared.persona.repository.UserPersonaRepository
import com.elterel.unitedrentals.urshared.persona.service.CampaignsService
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin singles are created on first request, so none of these constructors runs until something
 * asks for its type.
 */
val personaModule =
    module {
        // One UserPersonaCache per Koin container, and the repository below receives this same
        // instance through get().
        single<UserPersonaCache> { UserPersonaCache() }

        single<UserPersonaMapper> { UserPersonaMapper() }

        // Takes six dependencies. The cache and mapper resolve to the singletons defined above, so
        // any other holder of them shares their state.
        single<UserPersonaRepository> {
            UserPersonaRepository(
                userPersonaDataSource = get<UserPersonaDataSource>(),
                mapper = get<UserPersonaMapper>(),
                expirationChecker = get<DailyExpirationChecker>(),
                sharedTimeProvider = get<SharedTimeProvider>(),
                cache = get<UserPersonaCache>(),
                sharedLogger = get<SharedLogger>(),
            )
        }

        // The trailing bind calls register this one instance under both CampaignsService and
        // SessionClearable, so a lookup by either type returns the same object.
        single<CampaignsService> {
            CampaignsService(
                userPersonaRepository = get<UserPersonaRepository>(),
                errorLogger = get<ErrorAnalyticsLogger>(),
                analytics = get<Analytics>(),
                // The registered list is resolved only on first access
                sessionClearables = lazy { get() },
                mobileTokenRepository = get<MobileTokenRepository>(),
                regionConfigurationManager = get<RegionConfigurationManager>(),
                logoutDelegate = get<LogoutDelegate>(),
                userSessionManager = get<UserSessionManager>(),
                branchesErrorStateProvider = get<BranchesErrorStateProvider>(),
                transactionLoadingStateProvider = get<TransactionLoadingStateProvider>(),
                userInfoRepository = get<UserInfoRepository>(),
                firebaseRemoteConfig = get<FirebaseRemoteConfig>(),
                logger = get<SharedLogger>(),
            )
        } bind CampaignsService::class bind SessionClearable::class
    }
