/*
 * Wires the feature-flag stack into Koin as a chain: a Firebase remote config service feeds the
 * repository, the repository feeds a use case, and the use case backs the service facade.
 * FirebaseRemoteConfig, UserInfoRepository, SafeInvoker and RegionConfigurationManager are not
 * declared here, so another loaded module must provide them or Koin fails on first resolution.
 */
package com.elterel.unitedrentals.urshared.featureflags.di

import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.featureflags.repository.FeatureFlagRepository
import com.elterel.unitedrentals.urshared.featureflags.repository.RemoteFeatureFlagRepository
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagServiceImpl
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfigService
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import org.koin.dsl.module

val featureFlagsModule = module {
    // Remote config service
    single<RemoteConfigService> {
        // Bound to the interface, so consumers inject RemoteConfigService and never see the
        // Firebase type.
        FirebaseRemoteConfigService(get<FirebaseRemoteConfig>())
    }
    
    // Repository layer
    single<FeatureFlagRepository> {
        RemoteFeatureFlagRepository(
            remoteConfigService = get<RemoteConfigService>(),
            userInfoRepository = get<UserInfoRepository>(),
            safeInvoker = get<SafeInvoker>(),
            regionConfigurationManager = get<RegionConfigurationManager>()
        )
    }
    
    // UseCase layer
    factory {
        CheckFeatureAvailabilityUseCase(
            featureFlagRepository = get<FeatureFlagRepository>(),
            regionConfigurationManager = get<RegionConfigurationManager>()
        )
    }
    
    // Feature flag service
    single<FeatureFlagService> {
        // Being single, this keeps the one use case instance resolved at its first creation, even
        // though the use case itself is a factory.
        FeatureFlagServiceImpl(checkFeatureAvailabilityUseCase = get<CheckFeatureAvailabilityUseCase>())
    }
}
