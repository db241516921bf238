package com.elterel.unitedrentals.urshared.featureflags.usecase

import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.repository.FeatureFlagRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase for checking feature flag availability for the current region.
 * Allows queries from presentation layer via [execute]
 */
class CheckFeatureAvailabilityUseCase(
    private val featureFlagRepository: FeatureFlagRepository,
    private val regionConfigurationManager: RegionConfigurationManager
) {
    /**
     * Only ORS has a region rule here; every other flag is decided by the repository alone.
     */
    suspend fun execute(
        feature: FeatureFlag
    ): Result<Boolean> = asResult {
        // ORS is not supported in Europe region
        if (feature == FeatureFlag.ORS && !isOrsSupported()) {
            // Returns before the repository is asked, so in Europe ORS reports false whatever the
            // stored flag says.
            return@asResult false
        }
        featureFlagRepository.isFeatureEnabled(feature)
    }

    private suspend fun isOrsSupported() = !regionConfigurationManager.isEurope()
}
