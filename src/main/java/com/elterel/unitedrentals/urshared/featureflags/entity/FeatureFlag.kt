/*
 * Lists the feature names passed to FeatureFlagRepository.isFeatureEnabled to ask whether each is
 * switched on.
 */
package com.elterel.unitedrentals.urshared.featureflags.entity

enum class FeatureFlag {
    LIGHT_TOWER_ENABLED,
    VERIFY_ORDER_ENABLED,
    DELIVERY_TRACKER,
    SERVICE_REQUEST,
    ORS,
    SELF_SERVICE_ACTIONS,
    DASHBOARD_ALERTS,
    SHARE_ACCOUNT_PIN,
    EU_ACCOUNTS_ENABLED,
    RETURNING_ONLY,
    EQUIPMENT_ON_DEMAND
}
