/*
 * Decides per feature flag whether a feature is on, by combining remote-config switches and email
 * lists, the default user profile and the current country. isFeatureEnabled maps each flag to one
 * private rule. Rules that need the user load the default profile through safeInvoker, passing
 * null as the default value. A null profile, a null email or a blank email then makes the rule
 * return false. Several rules also require the current country to be the United States or Canada.
 */
package com.elterel.unitedrentals.urshared.featureflags.repository

import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country

class RemoteFeatureFlagRepository(
    private val remoteConfigService: RemoteConfigService,
    private val userInfoRepository: UserInfoRepository,
    private val safeInvoker: SafeInvoker,
    private val regionConfigurationManager: RegionConfigurationManager
) : FeatureFlagRepository {

    /**
     * The when is used as an expression with no else branch, so a new FeatureFlag value will not
     * compile until it gets a branch here.
     */
    override suspend fun isFeatureEnabled(feature: FeatureFlag): Boolean = when (feature) {
        FeatureFlag.LIGHT_TOWER_ENABLED -> isLightTowerEnabled()
        FeatureFlag.VERIFY_ORDER_ENABLED -> isVerifyOrderEnabled()
        FeatureFlag.DELIVERY_TRACKER -> isDeliveryTrackerEnabled()
        FeatureFlag.SERVICE_REQUEST -> isServiceRequestEnabled()
        FeatureFlag.ORS -> isORSEnabled()
        FeatureFlag.SELF_SERVICE_ACTIONS -> isSelfServiceActionsEnabled()
        FeatureFlag.DASHBOARD_ALERTS -> isAlertsOnDashboardEnabled()
        FeatureFlag.SHARE_ACCOUNT_PIN -> isSharingAccountPinEnabled()
        FeatureFlag.EU_ACCOUNTS_ENABLED -> isEuAccountsEnabled()
        FeatureFlag.RETURNING_ONLY -> isReturningOnlyEnabled()
        FeatureFlag.EQUIPMENT_ON_DEMAND -> remoteConfigService.isEquipmentOnDemandEnabled()
    }

    private suspend fun isLightTowerEnabled(): Boolean {
        val lightTowerEmails = remoteConfigService.getLightTowerEmails()

        // An empty list returns false before any profile lookup.
        if (lightTowerEmails.isEmpty()) {
            return false
        }

        val userValue = safeInvoker.safeInvoke(
            func = userInfoRepository::getDefault,
            defaultValue = null,
        )?.email?.value ?: return false

        if (userValue.isBlank()) {
            return false
        }

        // Emails match case-insensitively, and the country is only read after an email matches;
        // both must hold.
        return lightTowerEmails.any { it.equals(userValue, ignoreCase = true) } &&
                isEnabledForUSAorCA()
    }

    private suspend fun isVerifyOrderEnabled() =
        remoteConfigService.isVerifyOrderEnabled() && isEnabledForUSAorCA()

    /**
     * Depends on region alone, with no remote switch.
     */
    private suspend fun isDeliveryTrackerEnabled() =
        isEnabledForUSAorCA()

    private suspend fun isServiceRequestEnabled(): Boolean =
        remoteConfigService.isServiceRequestEnabled() && isEnabledForUSAorCA()

    private suspend fun isORSEnabled(): Boolean {
        // ORS is on for the United States, Canada or Australia.
        return isEnabledForUSAorCA() || isEnabledForAustralia()
    }

    private suspend fun isSelfServiceActionsEnabled(): Boolean {
        return isEnabledForUSAorCA()
    }

    /**
     * Only employees get this feature, and a null profile counts as not enabled.
     */
    private suspend fun isSharingAccountPinEnabled(): Boolean {
        return safeInvoker.safeInvoke(
            func = userInfoRepository::getDefault,
            defaultValue = null,
        )?.isEmployee ?: false
    }

    private fun isAlertsOnDashboardEnabled(): Boolean {
        return remoteConfigService.isAlertsOnDashboardEnabled()
    }

    private suspend fun isEnabledForUSAorCA(): Boolean {
        val currentCountry = regionConfigurationManager.getCurrentCountry()

        return currentCountry == Country.UnitedStates || currentCountry == Country.Canada
    }

    private suspend fun isEnabledForAustralia(): Boolean {
        return regionConfigurationManager.getCurrentCountry() == Country.Australia
    }

    private fun isReturningOnlyEnabled(): Boolean {
        return remoteConfigService.isReturningOnlyEnabled()
    }

    private suspend fun isEuAccountsEnabled(): Boolean {
        val euAccounts = remoteConfigService.getEuAccountsEnabledEmails()

        if (euAccounts.isEmpty()) {
            return false
        }

        // A single "all" entry enables the feature for every user
        if (euAccounts.size == 1 && euAccounts.first().lowercase() == "all") {
            return true
        }

        val userValue = safeInvoker.safeInvoke(
            func = userInfoRepository::getDefault,
            defaultValue = null,
        )?.email?.value ?: return false

        if (userValue.isBlank()) {
            return false
        }

        // Unlike isLightTowerEnabled, a matching email is enough here and no region check applies.
        return euAccounts.any { it.equals(userValue, ignoreCase = true) }
    }
}
