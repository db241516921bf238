/*
 * Registers the account pins data source, repository, mapper, use case and service as Koin
 * singletons, so each is built once when first requested and then shared. Constructor arguments
 * are resolved by type through get(), so every required type must be defined in this or another
 * loaded module. A missing definition fails when the instance is first resolved, not when the
 * module is declared, and the order of definitions here does not matter.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.di.lazyGetAll
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.accountpins.data.datasource.AccountPinsDataSource
import com.elterel.unitedrentals.urshared.feature.accountpins.data.mapper.AccountPinsMapper
import com.elterel.unitedrentals.urshared.feature.accountpins.repository.AccountPinsRepository
import com.elterel.unitedrentals.urshared.feature.accountpins.service.AccountPinsService
import com.elterel.unitedrentals.urshared.feature.accountpins.usecase.GetAccountPinsUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.module

val accountPinsModule = module {
    // Each get() fills one constructor parameter by its type, so changing the constructor's
    // parameters needs a matching change here.
    single { AccountPinsDataSource(get(), get(), get(), get(), get(), get()) }
    single { AccountPinsRepository(get()) }
    single { AccountPinsMapper() }
    single { GetAccountPinsUseCase(get(), get(), get()) }
    // The fourth argument comes from lazyGetAll for SessionClearable instead of a single get(),
    // and the other nine arguments resolve by type.
    single { AccountPinsService(get(), get(), get(), lazyGetAll<SessionClearable>(), get(), get(), get(), get(), get(), get(), ) }
}
