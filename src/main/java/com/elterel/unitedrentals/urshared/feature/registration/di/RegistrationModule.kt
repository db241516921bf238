/*
 * Registers the registration feature's object graph with Koin, so mappers feed remote data
 * sources, data sources feed repositories, and repositories plus shared helpers feed
 * RegistrationService. Each single block is created lazily on first request and then reused for
 * the life of the Koin container. Each get() resolves one constructor argument by its parameter
 * type, so declaration order here does not matter.
 */
package com.elterel.unitedrentals.urshared.feature.registration.di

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
    single { AuthorizeWithTwoFactorCodeDataMapper() }
    single { EmailCheckDataMapper() }
    single { SendTwoFactorAuthCodeOnEmailDataMapper() }

    // Each get() count must match the constructor's parameter count. Any parameter type not
    // declared in this module must come from another module loaded into the same Koin application,
    // or resolution fails when the instance is first requested.
    single { AcceptTermsOfUseRemoteDataSource(get(), get(), get(), get(), get()) }
    single { AuthorizeWithTwoFactorCodeRemoteDataSource(get(), get(), get(), get(), get()) }
    single { EmailCheckRemoteDataSource(get(), get(), get(), get()) }
    single { SaveUserPersonalDataRemoteDataSource(get(), get(), get(), get()) }
    single { SendTwoFactorAuthCodeOnEmailRemoteDataSource(get(), get(), get(), get()) }
    single { SetUserPasswordRemoteDataSource(get(), get(), get(), get()) }

    single { AcceptTermsOfUseRepository(get()) }
    single { AuthorizeWithTwoFactorCodeRepository(get(), get()) }
    single { EmailCheckRepository(get(), get()) }
    single { SaveUserPersonalDataRepository(get()) }
    single { SendTwoFactorAuthCodeRepository(get(), get()) }
    single { SetUserPasswordRepository(get()) }

    // Binds only under the interface type, so injecting InMemoryRegistrationTokenProvider by its
    // concrete type will not resolve. Because it is a single, every consumer shares one instance
    // and whatever state it holds.
    single<RegistrationTokenProvider> { InMemoryRegistrationTokenProvider() }

    single { UrExceptionToRegistrationExceptionConverter() }
    single { RegistrationErrorHandler(get(), get()) }

    // The 25 get() calls each resolve one parameter by type. If two parameters have the same type,
    // both receive the same shared instance.
    single { RegistrationService(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
