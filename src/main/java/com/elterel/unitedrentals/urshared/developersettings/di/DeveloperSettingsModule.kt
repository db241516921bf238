/*
 * Koin module that builds a developer settings provider from four services resolved from the
 * container, plus a dependency-free button showcase view model.
 */
package com.elterel.unitedrentals.urshared.developersettings.di

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.developersettings.ButtonShowcaseViewModel
import com.elterel.unitedrentals.urshared.developersettings.DeveloperSettingsProvider
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import org.koin.dsl.module

val developerSettingsModule = module {
    // factory gives a fresh provider on every request, and each get fails if its type is not
    // registered in a loaded module.
    factory {
        DeveloperSettingsProvider(
            get<AppConfig>(),
            get<EnvironmentSelector>(),
            get<FeatureFlagService>(),
            get<RegionConfigurationManager>()
        )
    }

    factory {
        ButtonShowcaseViewModel()
    }
}
