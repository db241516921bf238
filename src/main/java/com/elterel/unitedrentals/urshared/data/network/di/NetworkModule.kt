/*
 * Declares a Koin module that wires the shared networking layer: token storage, error mapping and
 * validation, JSON configuration, HTTP client configuration, several Ktor-based clients and two
 * client factories. Every definition is a single, so one instance per Koin container is shared by
 * everything that resolves it. Bare get() calls take their type from the matching constructor
 * parameter. Each of those types needs a definition in some loaded module, or resolution fails
 * when the object is first requested.
 */
package com.elterel.unitedrentals.urshared.data.network.di

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.di.lazyGet
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalErrorVerifier
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.JsonConfigProvider
import com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage
import com.elterel.unitedrentals.urshared.data.network.automation.AutomationNetworkingErrorProvider
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClientFactory
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckRetryPolicy
import com.elterel.unitedrentals.urshared.data.network.ktor.DalClientFactory
import com.elterel.unitedrentals.urshared.data.network.ktor.HolisticLoggerClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.KtorLogger
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.ktor.MultiAuthClient
import com.elterel.unitedrentals.urshared.data.network.ktor.RegistrationClient
import com.elterel.unitedrentals.urshared.data.network.ktor.UrErrorHandler
import com.elterel.unitedrentals.urshared.data.network.ktor.UrHttpClientConfig
import com.elterel.unitedrentals.urshared.data.network.ktor.UrHttpResponseValidator
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.data.secure.SecureMobileDalTokenStorage
import com.elterel.unitedrentals.urshared.data.secure.StringSecureStorage
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.LogoutDataSource
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * This block only registers recipes. No single here is marked to start eagerly, so each object is
 * built the first time its type is resolved.
 */
val networkModule = module {
    // bind also registers this instance under MobileDalTokenStorage. Code asking for the interface
    // and code asking for SecureMobileDalTokenStorage then receive the same object.
    single {
        SecureMobileDalTokenStorage(
            get<StringSecureStorage>(),
            get<SharedLogger>(),
        )
    } bind MobileDalTokenStorage::class

    single {
        // Because each get() is typed by the constructor parameter in the same position, changing
        // those parameter types changes what is injected even though nothing here is edited.
        MobileTokenRepository(
            get(),
            get(),
            get(),
        )
    }

    single {
        // Six dependencies are resolved by type when this data source is first requested. A
        // missing definition for any of them surfaces only at that point, not when the module
        // loads.
        LogoutDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    single { DalErrorMapper() }

    single { JsonConfigProvider() }

    // The decoder receives whichever single matches its parameter type, resolved once and then
    // reused for the container's lifetime.
    single { JsonSharedDecoder(get()) }

    single { AutomationNetworkingErrorProvider() }

    single { UrErrorHandler() }

    single {
        UrHttpResponseValidator(
                get(),
            )
    }

    single { DalDtoValidator() }

    single { DalErrorMessageFactory() }

    // The named argument binds the resolved provider to tokenProvider regardless of where that
    // parameter sits in the constructor.
    single { AppCheckRetryPolicy(tokenProvider = get()) }

    single {
        UrHttpClientConfig(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
    }

    single { EndpointProviderFacade(get()) }

    // The explicit type argument registers this definition under KtorLogger itself. A request for
    // a supertype does not find it without a bind.
    single<KtorLogger> { KtorLogger(sharedLogger = get()) }

    single {
        DalErrorVerifier(
                get(),
                get(),
                get(),
            )
    }

    // The feature flag service is resolved lazily, on first use
    single {
        ReturningOnlyParamProvider(featureFlagService = lazyGet())
    }

    single {
        HolisticLoggerClient(
                get(),
                get(),
                get(),
                get(),
            )
    }

    single {
        RegistrationClient(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
    }

    single {
        MobileClient(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
    }

    single {
        AppCheckClient(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
    }

    // The token repository is resolved lazily, on first use
    single {
        // get<AppCheckTokenProvider>() pins the first argument's type explicitly. The remaining
        // arguments, including the lazily resolved one, are inferred from MultiAuthClient's
        // constructor.
        MultiAuthClient(
                get<AppCheckTokenProvider>(),
                lazyGet(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
    }

    single {
        // Each factory gets whatever single matches the type of its own httpClientProvider
        // parameter. The named argument keeps that binding stable if the constructor's parameter
        // order changes.
        DalClientFactory(
                httpClientProvider = get(),
            )
    }

    single {
        AppCheckClientFactory(
                httpClientProvider = get(),
            )
    }
}
