/*
 * Declares suspending yes-or-no checks for a fixed set of named features, plus a general check
 * that takes any FeatureFlag, so callers can ask about features without knowing where flag values
 * come from.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag

interface FeatureFlagService {
    suspend fun isLightTowerEnabled(): Boolean
    suspend fun isORSEnabled(): Boolean
    suspend fun isVerifyOrderEnabled(): Boolean
    suspend fun isDeliveryTrackerEnabled(): Boolean
    suspend fun isServiceRequestEnabled(): Boolean
    suspend fun isSelfServiceActionsEnabled(): Boolean
    suspend fun isAlertsOnDashboardEnabled(): Boolean
    suspend fun isEquipmentOnDemandEnabled(): Boolean

    /**
     * General form of the named checks: in FeatureFlagServiceImpl every named method above
     * resolves through this one.
     */
    suspend fun isEnabled(featureFlag: FeatureFlag): Boolean
}
