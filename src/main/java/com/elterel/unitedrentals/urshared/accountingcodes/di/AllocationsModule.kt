/*
 * Registers Koin singletons for accounting-code allocations and titles, which Koin creates on
 * first request. Each remote data source is built from the shared network collaborators, each
 * repository pairs a data source with its mapper and is exposed only through its interface, and
 * AccountingAllocationsService combines both repositories with account, analytics, session and
 * logout dependencies. Every `get()` resolves when its enclosing single is first created, so the
 * order of declarations in this module does not matter.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.di

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.AccountingCodeAllocationsRemoteDataSource
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.AccountingCodeTitlesRemoteDataSource
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper.AccountingCodeAllocationsDataMapper
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper.AccountingCodeTitlesDataMapper
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository.RemoteAccountingCodeAllocationsRepository
import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.repository.RemoteAccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeAllocationsRepository
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.accountingcodes.service.AccountingAllocationsService
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

import org.koin.dsl.module

val allocationsModule = module {

    // Registered under the interface type only, so consumers must request
    // AccountingCodeTitlesRepository rather than the remote class.
    single<AccountingCodeTitlesRepository> {
        RemoteAccountingCodeTitlesRepository(get<AccountingCodeTitlesRemoteDataSource>(), get<AccountingCodeTitlesDataMapper>())
    }

    // Bound to the interface like the titles repository, and resolved by interface type in the
    // service definition below.
    single<AccountingCodeAllocationsRepository> {
        RemoteAccountingCodeAllocationsRepository(get<AccountingCodeAllocationsRemoteDataSource>(), get<AccountingCodeAllocationsDataMapper>())
    }

    // Arguments are passed by position, so this list must follow the order of the service
    // constructor's parameters.
    single<AccountingAllocationsService> {
        AccountingAllocationsService(
            get<AccountingCodeAllocationsRepository>(),
            get<AccountingCodeTitlesRepository>(),
            get<AccountRepository>(),
            get<ErrorAnalyticsLogger>(),
            get<Analytics>(),
            // Looks up all SessionClearable instances anew on every access
            object : Lazy<List<SessionClearable>> {
                // Each read calls `getAll`, so the list holds every SessionClearable definition
                // registered at that moment rather than a snapshot taken when the service was
                // built.
                override val value: List<SessionClearable>
                    get() = getAll<SessionClearable>()

                // Reports true only when at least one SessionClearable is registered; with none,
                // reading `value` still works but yields an empty list.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            get<MobileTokenRepository>(),
            get<RegionConfigurationManager>(),
            get<LogoutDelegate>(),
            get<UserSessionManager>(),
            get<BranchesErrorStateProvider>(),
            get<TransactionLoadingStateProvider>(),
        )
    }

    // Registered under its concrete type, which is how the allocations repository definition above
    // resolves it.
    single {
        AccountingCodeAllocationsRemoteDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<EndpointProviderFacade>(),
            get<DalDtoValidator>(),
            get<DalErrorMapper>(),
            get<DalErrorMessageFactory>()
        )
    }

    // Takes the same six network collaborators as the allocations data source, so a change to that
    // shared constructor shape must be made in both definitions.
    single {
        AccountingCodeTitlesRemoteDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<EndpointProviderFacade>(),
            get<DalDtoValidator>(),
            get<DalErrorMapper>(),
            get<DalErrorMessageFactory>()
        )
    }

    // Needs no dependencies, so it is constructed directly.
    single { AccountingCodeTitlesDataMapper() }
    // A DateParser definition must exist in another loaded module, otherwise resolution fails when
    // this mapper is first requested.
    single { AccountingCodeAllocationsDataMapper(get<DateParser>()) }
}
