/*
 * Registers the link-account feature's objects as Koin singletons, each created on first request.
 * The service depends on the repository, the result factory, profile, analytics, session, region,
 * logout and state-provider objects, plus a live view of every SessionClearable binding. The
 * repository is built from two data sources: one for linking and one for unlinking. Both data
 * sources take the same six network, decoding, validation and error-mapping dependencies.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.di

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
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource.LinkAccountDataSource
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource.UnlinkAccountDataSource
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkResultFactory
import com.elterel.unitedrentals.urshared.feature.linkaccount.repository.LinkAccountRepository
import com.elterel.unitedrentals.urshared.feature.linkaccount.service.LinkAccountService
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.module

/**
 * Koin module for the shared LinkAccount feature layer.
 *
 * Wires: LinkAccountService, LinkAccountRepository, LinkAccountDataSource,
 * UnlinkAccountDataSource, LinkResultFactory.
 *
 * @see com.elterel.unitedrentals.urshared.feature.linkaccount.service.LinkAccountService
 */
val linkAccountModule = module {
    // Constructor arguments are positional, so their order here must match LinkAccountService's
    // parameter list. Each get fails at first resolution if its type has no binding in the loaded
    // modules.
    single {
        LinkAccountService(
            get<LinkAccountRepository>(),
            get<LinkResultFactory>(),
            get<ProfileService>(),
            get<AccountChangeNotifier>(),
            get<ErrorAnalyticsLogger>(),
            get<Analytics>(),
            // Resolves every SessionClearable binding anew on each access
            object : Lazy<List<SessionClearable>> {
                // The list is never cached, so SessionClearable bindings from modules loaded after
                // this singleton was created are still seen. Each read returns a fresh list from
                // this definition's Koin scope.
                override val value: List<SessionClearable>
                    get() = getAll<SessionClearable>()

                // With zero SessionClearable bindings this reports false, even though value would
                // just return an empty list. Adding a single binding flips it to true.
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

    single {
        // Link and unlink calls go through separate data-source singletons, passed by name so they
        // cannot be swapped.
        LinkAccountRepository(
            linkAccountDataSource = get<LinkAccountDataSource>(),
            unlinkAccountDataSource = get<UnlinkAccountDataSource>(),
        )
    }

    // The factory needs nothing from the container, so its no-argument constructor is called
    // directly.
    single { LinkResultFactory() }

    single {
        // Named arguments keep this binding correct even if the constructor's parameter order
        // changes.
        LinkAccountDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            dtoValidator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>(),
        )
    }

    single {
        // It mirrors the link data source's wiring, but the two classes can change their
        // dependencies independently.
        UnlinkAccountDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            dtoValidator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>(),
        )
    }
}
