/*
 * Registers a single shared RegionConfigurationManager with Koin, and get() resolves its four
 * constructor arguments by type from the Koin graph.
 */
package com.elterel.unitedrentals.urshared.region.di

import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import org.koin.dsl.module

val regionModule = module {
    single {
        RegionConfigurationManager(
            deviceCountryProvider = get(),
            systemMeasurementProvider = get(),
            remoteConfigService = get(),
            userAccountsRepository = get()
        )
    }
}
