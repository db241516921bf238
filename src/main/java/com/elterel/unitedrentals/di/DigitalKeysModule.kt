package com.elterel.unitedrentals.di

import com.calbenex.digitalkey.lib.api.DigitalKeyOperations
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.digitalkeymock.MockDeviceRegistry
import com.elterel.unitedrentals.digitalkeymock.MockDigitalKeySdk
import com.elterel.unitedrentals.digitalkeys.DigitalKeyNearbyViewModel
import com.elterel.unitedrentals.digitalkeys.DigitalKeysMockSeeder
import com.elterel.unitedrentals.digitalkeys.LocalStoreDigitalKeysConfigProvider
import com.elterel.unitedrentals.digitalkeys.CalbenexDigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.provider.DigitalKeysConfigProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// App-level digital key bindings: mock device registry and SDK, the seeder,
// the connector, the config provider and the nearby ViewModel.
val digitalKeysAppModule = module {
    // One registry instance shared by the mock SDK and the seeder.
    single { MockDeviceRegistry() }
    // Every consumer of DigitalKeyOperations receives the mock SDK, backed by the shared registry
    // above.
    single<DigitalKeyOperations> { MockDigitalKeySdk(get()) }
    // The seeder writes into that same registry, so seeded devices are visible through the SDK.
    single { DigitalKeysMockSeeder(get()) }
    single<DigitalKeyConnector> { CalbenexDigitalKeyConnector(androidContext(), get()) }
    single<DigitalKeysConfigProvider> { LocalStoreDigitalKeysConfigProvider(get()) }
    // Each get() is resolved by its constructor parameter's type, so a new ViewModel parameter
    // needs another get() here.
    viewModel { DigitalKeyNearbyViewModel(get(), get(), get(), get(), get(), get()) }
}
