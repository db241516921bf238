/*
 * Registers the extend-contract feature with Koin as four singletons: the service, the repository,
 * the mapper and the data source. Each is built on its first request and then reused, with
 * constructor arguments resolved by their declared types. The service gets its session-clearable
 * list through a hand-written Lazy instead of a resolved list.
 */
package com.elterel.unitedrentals.urshared.extendContract.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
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
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.ExtendContractDataSource
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.mapper.ExtendContractMapper
import com.elterel.unitedrentals.urshared.extendContract.repository.ExtendContractRepository
import com.elterel.unitedrentals.urshared.extendContract.service.ExtendContractService
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import org.koin.dsl.module

val extendContractModule = module(createdAtStart = false) {
    single {
        // The fourteen arguments are matched by position to the constructor's parameter types.
        // Reordering parameters that share a type would still compile but would swap the injected
        // instances.
        ExtendContractService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            // Re-resolves all session clearables on every access instead of caching them
            object : Lazy<List<SessionClearable>> {
                // Each read builds a new list, so clearables from modules loaded after this
                // service was created are still included.
                override val value: List<SessionClearable>
                    get() = getAll()

                // Resolves the full list just to test it. When no SessionClearable is registered
                // it reports false, even though value would still return an empty list.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single { ExtendContractRepository(get(), get()) }
    // The mapper holds no state, so a single shared instance is enough.
    single { ExtendContractMapper() }
    single {
        // The six dependencies are resolved from all loaded modules when the data source is first
        // requested.
        ExtendContractDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
