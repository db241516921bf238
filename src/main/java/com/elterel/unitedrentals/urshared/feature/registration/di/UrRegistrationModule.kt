/*
 * Registers the registration feature's object graph in Koin, with every definition a singleton
 * built on first request. Stateless mappers and remote data sources, which share the network
 * client, JSON decoder and endpoint provider, feed the repositories. RegistrationService then
 * combines these repositories with the token provider and many services resolved from other
 * modules. Declaration order does not matter, because each get() is resolved by type only when the
 * instance that needs it is first created. If a definition is missing, the error appears at that
 * first creation, not when the module loads.
 */
package com.elterel.unitedrentals.urshared.feature.registration.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.data.network.DalErrorVerifier
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.AcceptTermsOfUseRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.AuthorizeWithTwoFactorCodeRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.EmailCheckRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SaveUserPersonalDataRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SendTwoFactorAuthCodeOnEmailRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SetUserPasswordRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.AuthorizeWithTwoFactorCodeDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.EmailCheckDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.SendTwoFactorAuthCodeOnEmailDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler
import com.elterel.unitedrentals.urshared.feature.registration.error.UrExceptionToRegistrationExceptionConverter
import com.elterel.unitedrentals.urshared.feature.registration.providers.InMemoryRegistrationTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.RegistrationTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.repository.AcceptTermsOfUseRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.AuthorizeWithTwoFactorCodeRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.EmailCheckRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SaveUserPersonalDataRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SendTwoFactorAuthCodeRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SetUserPasswordRepository
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import org.koin.dsl.module

val registrationModule = module {

    // The mappers take no constructor arguments, so each is built once and shared by any
    // repository that asks for its type.
    single {
        AuthorizeWithTwoFactorCodeDataMapper()
    }

    single {
        EmailCheckDataMapper()
    }

    single {
        SendTwoFactorAuthCodeOnEmailDataMapper()
    }

    // Each get() here is matched to the constructor parameter's declared type, so all data sources
    // receive the same singleton client, decoder and endpoint provider instances.
    single {
        AcceptTermsOfUseRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            errorHandler = get()
        )
    }

    single {
        // Unlike the other data sources, this one also needs the authentication token provider,
        // which must be defined in another module for creation to succeed.
        AuthorizeWithTwoFactorCodeRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            authenticationTokenProvider = get(),
            errorHandler = get()
        )
    }

    single {
        EmailCheckRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            errorHandler = get()
        )
    }

    single {
        SaveUserPersonalDataRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            errorHandler = get()
        )
    }

    single {
        SendTwoFactorAuthCodeOnEmailRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            errorHandler = get()
        )
    }

    single {
        SetUserPasswordRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            errorHandler = get()
        )
    }

    // Each repository receives the singleton data source whose type matches its parameter, so two
    // repositories never get separate data source instances of the same type.
    single {
        AcceptTermsOfUseRepository(
            remoteDatasource = get()
        )
    }

    single {
        AuthorizeWithTwoFactorCodeRepository(
            remoteDatasource = get(),
            mapper = get()
        )
    }

    single {
        EmailCheckRepository(
            remoteDatasource = get(),
            emailCheckDataMapper = get()
        )
    }

    single {
        SaveUserPersonalDataRepository(
            dataSource = get()
        )
    }

    single {
        SendTwoFactorAuthCodeRepository(
            remoteDatasource = get(),
            mapper = get()
        )
    }

    single {
        SetUserPasswordRepository(
            remoteDatasource = get()
        )
    }

    // The definition is bound to the interface type only, so consumers must request
    // RegistrationTokenProvider. Being a singleton, its in-memory state is shared by every holder
    // in this Koin context.
    single<RegistrationTokenProvider> {
        InMemoryRegistrationTokenProvider()
    }

    single {
        UrExceptionToRegistrationExceptionConverter()
    }

    // The explicit type arguments pin which definitions are resolved, but they resolve the same
    // instances that inference from the parameter types would.
    single {
        RegistrationErrorHandler(
            dalErrorVerifier = get<DalErrorVerifier>(),
            urExceptionToRegistrationExceptionConverter = get<UrExceptionToRegistrationExceptionConverter>()
        )
    }

    // Most of these dependencies come from other modules. Creating the service, on first
    // injection, fails if any one of them has no definition.
    single<RegistrationService> {
        RegistrationService(
            loginService = get(),
            emailCheckRepository = get(),
            sendTwoFactorAuthCodeRepository = get(),
            registrationRemoteConfigService = get(),
            authorizeWithTwoFactorCodeRepository = get(),
            saveUserPersonalDataRepository = get(),
            setUserPasswordRepository = get(),
            acceptTermsOfUseRepository = get(),
            registrationTokenProvider = get(),
            remoteConfigService = get(),
            initialScreenProvider = get(),
            pendingTermsAcceptanceRepository = get(),
            sanitiser = get(),
            profileRepository = get(),
            applicationService = get(),
            errorLogger = get(),
            analytics = get(),
            // Resolves the session clearables on every access instead of caching them
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // Calling getAll() inside the getter queries the Koin scope captured by the
                // definition lambda on each read. SessionClearable definitions from any loaded
                // module are therefore included even if they were registered after the service was
                // created.
                override val value: List<SessionClearable>
                    get() = getAll()

                // This returns true only when at least one SessionClearable is registered. With
                // none registered it reports false, although value still returns an empty list.
                // Each call performs a fresh lookup.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            safeInvoker = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get()
        )
    }
}
