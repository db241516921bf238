/*
 * Registers the leniency rates data source, mapper, repository and service as Koin singletons,
 * each filling its constructor parameters with get() from the same container. Data flows from the
 * remote data source through the mapper into the repository, which the service wraps alongside
 * analytics, error logging, session, region, logout and loading-state dependencies.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.LeniencyRatesRemoteDataSource
import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.mapper.LeniencyRatesDataMapper
import com.elterel.unitedrentals.urshared.leniencyrates.repository.LeniencyRatesDataRepository
import com.elterel.unitedrentals.urshared.leniencyrates.service.LeniencyRatesService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.module

val leniencyRatesModule = module {
    single {
        LeniencyRatesDataRepository(
            remoteDatasource = get(),
            leniencyRatesDataMapper = get(),
        )
    }

    // The service is built once, but its sessionClearables list is never cached, so the list is
    // not resolved while the service is being built.
    single {
        LeniencyRatesService(
            leniencyRatesDataRepository = get(),
            errorLogger = get(),
            analytics = get(),
            // Resolves all SessionClearable instances anew on every access
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // Each read calls getAll again, so every SessionClearable definition loaded in
                // Koin at the time of use is returned, not a snapshot from construction.
                override val value: List<SessionClearable>
                    get() = getAll()

                // Reports true only when at least one SessionClearable is registered, running a
                // fresh getAll to check.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get(),
        )
    }

    single {
        LeniencyRatesRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProviderFacade = get(),
        )
    }

    // The mapper holds no state, so one shared instance serves every repository call.
    single {
        LeniencyRatesDataMapper()
    }
}
