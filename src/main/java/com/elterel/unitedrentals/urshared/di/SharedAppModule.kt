/*
 * Declares the Android Koin bindings for shared-layer abstractions, mapping each interface to a
 * platform implementation as a lazily created singleton. Network setup forms a chain: the two Ktor
 * client providers both draw on one OkHttpClientProvider, which in turn takes the interceptor
 * bound below plus a NativeInterceptorProvider. Storage, locale, formatting and device-info
 * providers mostly receive only the Android Context. Declaration order does not matter, because
 * each dependency is resolved through get() only when its owner is first built.
 */
package com.elterel.unitedrentals.urshared.di

import android.content.Context
import com.elterel.unitedrentals.urshared.AndroidAppCheckHttpClientProvider
import com.elterel.unitedrentals.urshared.AndroidHttpClientProvider
import com.elterel.unitedrentals.urshared.AndroidLogger
import com.elterel.unitedrentals.urshared.ChuckerInterceptorProvider
import com.elterel.unitedrentals.urshared.InterceptorProvider
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.OkHttpClientProvider
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.Logger
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.presentation.AndroidDeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization.FileOperationsPlatform
import com.elterel.unitedrentals.urshared.app.utils.datetime.UrDateFormatter
import com.elterel.unitedrentals.urshared.data.database.AndroidRoomDatabaseBuilder
import com.elterel.unitedrentals.urshared.data.database.PlatformRoomDatabaseBuilder
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckHttpClientProvider
import com.elterel.unitedrentals.urshared.data.network.ktor.DalHttpClientProvider
import com.elterel.unitedrentals.urshared.data.network.ktor.UrHttpClientConfig
import com.elterel.unitedrentals.urshared.data.secure.AndroidStringSecureStorage
import com.elterel.unitedrentals.urshared.data.secure.StringSecureStorage
import com.elterel.unitedrentals.urshared.persona.data.datasource.UserPersonaDataSource
import com.elterel.unitedrentals.urshared.persona.data.datasource.UserPersonaDataSourceImpl
import com.elterel.unitedrentals.urshared.region.AndroidDeviceCountryProvider
import com.elterel.unitedrentals.urshared.region.AndroidSystemMeasurementProvider
import com.elterel.unitedrentals.urshared.region.DeviceCountryProvider
import com.elterel.unitedrentals.urshared.region.SystemMeasurementProvider
import org.koin.dsl.module

/**
 * With createdAtStart = false no single is built when the module loads; each instance is made on
 * first injection and then reused for the container's lifetime, so a binding that cannot be
 * resolved, such as Context, surfaces as a Koin resolution error at that moment rather than at
 * startup.
 */
val sharedAppModule =
    module(createdAtStart = false) {
        // Both HTTP providers receive the same OkHttpClientProvider singleton, so they share its
        // interceptor setup.
        single<DalHttpClientProvider> {
            AndroidHttpClientProvider(
                clientConfig = get<UrHttpClientConfig>(),
                okHttpClientProvider = get<OkHttpClientProvider>(),
                appConfig = get<AppConfig>()
            )
        }

        single<AppCheckHttpClientProvider> {
            AndroidAppCheckHttpClientProvider(
                clientConfig = get<UrHttpClientConfig>(),
                okHttpClientProvider = get<OkHttpClientProvider>(),
                appConfig = get<AppConfig>()
            )
        }

        // The builder gets the Context from the graph and is created once, then reused by every
        // caller.
        single<PlatformRoomDatabaseBuilder> {
            AndroidRoomDatabaseBuilder(context = get<Context>())
        }

        // This binding is what OkHttpClientProvider receives as its chuckerInterceptorProvider
        // argument.
        single<InterceptorProvider> {
            ChuckerInterceptorProvider(context = get<Context>())
        }

        single<OkHttpClientProvider> {
            OkHttpClientProvider(
                chuckerInterceptorProvider = get<InterceptorProvider>(),
                nativeInterceptorProvider = get<NativeInterceptorProvider>()
            )
        }

        single<Logger> {
            AndroidLogger()
        }

        single<StringSecureStorage> {
            // The logger is looked up by the SharedLogger type, a separate key from the Logger
            // binding above.
            AndroidStringSecureStorage(context = get<Context>(), logger = get<SharedLogger>())
        }

        single<UrDateFormatter> {
            UrDateFormatter()
        }

        single<FileOperationsPlatform> {
            FileOperationsPlatform()
        }

        single<DeviceCountryProvider> {
            AndroidDeviceCountryProvider(context = get<Context>())
        }

        single<SystemMeasurementProvider> {
            AndroidSystemMeasurementProvider()
        }

        single<DeviceFormFactorProvider> {
            // Untyped get() lets Koin infer the dependency from the constructor's parameter type.
            AndroidDeviceFormFactorProvider(get())
        }

        single<UserPersonaDataSource> {
            UserPersonaDataSourceImpl()
        }
    }
