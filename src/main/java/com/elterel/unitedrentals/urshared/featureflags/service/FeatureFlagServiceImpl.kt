/*
 * Answers each feature question by passing one FeatureFlag constant to
 * CheckFeatureAvailabilityUseCase and reducing its result to a plain Boolean. Each named method is
 * a one-line alias for isEnabled with a fixed flag. Adding a feature means adding the constant,
 * the interface method and its alias here.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase

/**
 * Implementation of FeatureFlagService using CheckFeatureAvailabilityUseCase
 */
class FeatureFlagServiceImpl(
    private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase
) : FeatureFlagService {

    override suspend fun isLightTowerEnabled(): Boolean =
        isEnabled(FeatureFlag.LIGHT_TOWER_ENABLED)

    override suspend fun isORSEnabled(): Boolean =
        isEnabled(FeatureFlag.ORS)

    override suspend fun isVerifyOrderEnabled(): Boolean =
        isEnabled(FeatureFlag.VERIFY_ORDER_ENABLED)

    override suspend fun isDeliveryTrackerEnabled(): Boolean =
        isEnabled(FeatureFlag.DELIVERY_TRACKER)

    override suspend fun isServiceRequestEnabled(): Boolean =
        isEnabled(FeatureFlag.SERVICE_REQUEST)

    override suspend fun isSelfServiceActionsEnabled(): Boolean =
        isEnabled(FeatureFlag.SELF_SERVICE_ACTIONS)

    override suspend fun isAlertsOnDashboardEnabled(): Boolean =
        isEnabled(FeatureFlag.DASHBOARD_ALERTS)

    override suspend fun isEquipmentOnDemandEnabled(): Boolean =
        isEnabled(FeatureFlag.EQUIPMENT_ON_DEMAND)

    /**
     * A failed result from the use case is read as false, so an error while checking a flag turns
     * the feature off rather than throwing to the caller.
     */
    override suspend fun isEnabled(featureFlag: FeatureFlag): Boolean =
        checkFeatureAvailabilityUseCase.execute(featureFlag).getOrDefault(false)
}
