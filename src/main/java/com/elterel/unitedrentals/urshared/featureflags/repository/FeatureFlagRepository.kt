package com.elterel.unitedrentals.urshared.featureflags.repository

import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag

/**
 * Checks suspend, so call them from a coroutine or suspend function.
 */
interface FeatureFlagRepository {
    /**
     * Check if a feature is enabled.
     * 
     * @param feature The feature flag to check
     * @return True if feature is enabled, false otherwise
     */
    suspend fun isFeatureEnabled(feature: FeatureFlag): Boolean
}
