package com.elterel.unitedrentals.customviews.navigation

/**
 * Features that FeatureAvailabilityChecker.checkAvailabilityAndGoTo can check before a screen is
 * kept open. LATEST_API_ONLY covers screens that work only while the latest API is up.
 */
enum class MaintainableFeature {
    LATEST_API_ONLY
}
