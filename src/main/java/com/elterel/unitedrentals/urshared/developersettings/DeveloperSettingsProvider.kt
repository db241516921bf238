/*
 * Collects read-only diagnostic values from the app configuration, the environment selector, the
 * feature flag service and the region manager into titled sections of label and value pairs for a
 * developer settings screen. getSettings is the entry point. It calls five section builders in a
 * fixed order, which is also the display order, and awaits the suspending ones one after another.
 * Boolean values go through a shared extension that renders them as Enabled or Disabled. Sources
 * are re-read on every call, so results reflect their state at that moment.
 */
package com.elterel.unitedrentals.urshared.developersettings

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country

class DeveloperSettingsProvider(
    private val appConfig: AppConfig,
    private val environmentSelector: EnvironmentSelector,
    private val featureFlagService: FeatureFlagService,
    private val regionConfigurationManager: RegionConfigurationManager
) {

    /**
     * The sections are built sequentially rather than concurrently. An exception from the
     * environment or region lookups propagates out of this call, while a failure in a feature flag
     * lookup is absorbed.
     */
    suspend fun getSettings(): List<DeveloperSettingsSection> {
        return listOf(
            environmentSection(),
            appConfigSection(),
            featureFlagsSection(),
            regionSection(),
            regionFlagsSection()
        )
    }

    private fun environmentSection(): DeveloperSettingsSection {
        val selectedEnvironment = environmentSelector.getSelected()

        return DeveloperSettingsSection(
            title = "Environment",
            items = listOf(
                DeveloperSettingsItem("Selected", selectedEnvironment.readableName),
                DeveloperSettingsItem("Type", selectedEnvironment.type.name),
                DeveloperSettingsItem("Base URL", selectedEnvironment.baseUrl),
                DeveloperSettingsItem("Login URL", selectedEnvironment.loginUrl),
                DeveloperSettingsItem("ORS Path", selectedEnvironment.orsEnvironmentEndpoints.orsPath),
                DeveloperSettingsItem("ORS SP Entity ID", selectedEnvironment.orsEnvironmentEndpoints.spentityId),
            ),
        )
    }

    private fun appConfigSection(): DeveloperSettingsSection {
        return DeveloperSettingsSection(
            title = "App Configuration",
            items = listOf(
                DeveloperSettingsItem("Debug Mode", appConfig.isDebug.toDisplayValue()),
                DeveloperSettingsItem("Environment Change Mode", appConfig.isInEnvironmentChangeMode.toDisplayValue()),
                DeveloperSettingsItem("Ktor Logger", appConfig.isKtorLoggerEnabled.toDisplayValue()),
                DeveloperSettingsItem("Logger", appConfig.isLoggerEnabled.toDisplayValue()),
            ),
        )
    }

    private suspend fun featureFlagsSection(): DeveloperSettingsSection {
        return DeveloperSettingsSection(
            title = "Feature Flags",
            items = FeatureFlag.entries.map { flag ->
                val value = try {
                    featureFlagService.isEnabled(flag)
                } catch (_: Exception) {
                    // A flag whose lookup throws is shown as Disabled, so one bad flag does not
                    // abort the whole section.
                    false
                }
                DeveloperSettingsItem(
                    label = flag.name,
                    value = value.toDisplayValue(),
                )
            },
        )
    }

    private suspend fun regionSection(): DeveloperSettingsSection {
        val currentCountry: Country = regionConfigurationManager.getCurrentCountry()
        // Device and account country may be null and are then shown as placeholder text. The
        // current country is non-null and is read directly.
        val deviceCountry: Country? = regionConfigurationManager.getDeviceCountry()
        val accountCountry: Country? = regionConfigurationManager.accountCountry
        val configuration = regionConfigurationManager.getConfiguration()

        return DeveloperSettingsSection(
            title = "Region",
            items = listOf(
                DeveloperSettingsItem("Current Country", currentCountry.name),
                DeveloperSettingsItem("Current Country Code", currentCountry.countryCode),
                DeveloperSettingsItem("Device Country", deviceCountry?.name ?: "Not detected"),
                DeveloperSettingsItem("Account Country", accountCountry?.name ?: "Not set"),
                DeveloperSettingsItem("Privacy Policy URL", configuration.legalUrls.registration.privacyPolicy),
                DeveloperSettingsItem("Terms of Use URL", configuration.legalUrls.registration.termsOfUse),
                DeveloperSettingsItem("Customer Care Center", configuration.supportPhoneNumbers.customerCareCenter),
            ),
        )
    }

    private fun regionFlagsSection(): DeveloperSettingsSection {
        return DeveloperSettingsSection(
            title = "Region Flags",
            items = listOf(
                DeveloperSettingsItem("EU Regions Enabled", true.toDisplayValue()),
            ),
        )
    }

    /**
     * Renders true as "Enabled" and false as "Disabled".
     */
    private fun Boolean.toDisplayValue(): String {
        return if (this) "Enabled" else "Disabled"
    }
}
