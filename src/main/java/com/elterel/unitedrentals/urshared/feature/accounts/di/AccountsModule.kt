/*
 * Registers the accounts feature's dependencies in a Koin module as singletons. Koin builds each
 * one once, the first time something asks for it, and fills each `get()` with whatever definition
 * matches the parameter type. `AccountsService` sits at the end of the chain and receives a
 * hand-written `Lazy` that gathers every `SessionClearable` registered anywhere in the container.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.accounts.data.cache.SearchAccountsCache
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.AccountSearchDataSource
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper.AccountMapper
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper.AccountSearchValidator
import com.elterel.unitedrentals.urshared.feature.accounts.repository.AccountSearchRepository
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.repository.AccountIdRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ClearDataService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Declaration order does not matter here, because each `get()` runs when the instance is first
 * built, not when the module loads.
 */
val accountsModule: Module = module {
    // This is registered only under the `AccountRepository` type. A request for
    // `AccountIdRepository` itself finds no definition unless another module provides one.
    single<AccountRepository> { AccountIdRepository(get(), get()) }
    // The seven `get()` calls are matched by constructor parameter type. If any type has no
    // definition, the failure surfaces at first resolution, not at startup.
    single { AccountSearchDataSource(get(), get(), get(), get(), get(), get(), get()) }
    single { AccountSearchValidator() }
    single { AccountMapper(get()) }
    single { SearchAccountsCache() }
    single { AccountSearchRepository(get(), get(), get(), get(), get(), get()) }
    // Arguments are positional, so the custom `Lazy` must stay at the eleventh slot. Reordering
    // the constructor parameters silently mismatches or fails resolution.
    single {
        AccountsService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            // Resolves all SessionClearable instances anew on every access, without caching
            object : Lazy<List<SessionClearable>> {
                // Reading the value returns every definition bound to `SessionClearable`,
                // including ones in modules loaded after this service was created.
                override val value: List<SessionClearable>
                    get() = getAll()

                // This reports true only when at least one `SessionClearable` exists. It builds
                // that list, so calling it can create those singletons.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
