/*
 * Registers the digital keys dependencies in Koin as singletons. The service is built from the
 * mock token source, the unsupported connector, a config provider that always answers false, and
 * the shared logger, and the scanner receives that service.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.connector.UnsupportedDigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.data.datasource.DigitalKeyTokenDataSource
import com.elterel.unitedrentals.urshared.digitalkeys.data.datasource.MockDigitalKeyTokenDataSource
import com.elterel.unitedrentals.urshared.digitalkeys.provider.DigitalKeysConfigProvider
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeyScanner
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeysService
import org.koin.dsl.bind
import org.koin.dsl.module

val digitalKeysModule =
    module {
        single<DigitalKeyTokenDataSource> { MockDigitalKeyTokenDataSource() }
        single<DigitalKeyConnector> { UnsupportedDigitalKeyConnector() }
        // The lambda implements the provider's single function and returns false on every call.
        single<DigitalKeysConfigProvider> { DigitalKeysConfigProvider { false } }
        // bind also registers this same instance as SessionClearable, so a lookup of either type
        // returns one object.
        single<DigitalKeysService> {
            DigitalKeysService(
                connector = get(),
                tokenDataSource = get(),
                configProvider = get(),
                sharedLogger = get<SharedLogger>(),
            )
        } bind SessionClearable::class
        // get() resolves to the service singleton above; Koin creates singles on first lookup, so
        // order in the module does not matter.
        single<DigitalKeyScanner> { DigitalKeyScanner(digitalKeysService = get()) }
    }
