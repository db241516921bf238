/*
 * Registers the login feature's objects with Koin so that each is created once, on first request,
 * with its constructor parameters resolved by type from the same container. LoginService sits at
 * the top and depends on LoginRepository and InitialScreenProvider, among others. LoginRepository
 * in turn depends on PostLoginDataSource and LoginMapper. The order of the definitions inside the
 * module does not matter, because Koin resolves dependencies only when an instance is built, not
 * when the module loads.
 */
package com.elterel.unitedrentals.urshared.feature.login.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.PostLoginDataSource
import com.elterel.unitedrentals.urshared.feature.login.repository.LoginMapper
import com.elterel.unitedrentals.urshared.feature.login.repository.LoginRepository
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoAccountsMapper
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UserProfileMapper
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Resolves all bound instances on every access; counts as initialized once any are registered.
private inline fun <reified T : Any> Scope.lazyGetAll(): Lazy<List<T>> = object : Lazy<List<T>> {
    // There is no caching, so SessionClearable definitions loaded after the holder was built are
    // still returned, and every read runs a fresh container lookup.
    override val value: List<T>
        get() = getAll()

    // With nothing bound this reports false, so a caller that checks it before reading treats an
    // empty binding as not ready rather than as an empty list.
    override fun isInitialized(): Boolean = getAll<T>().isNotEmpty()
}

val loginModule = module {
    // Every parameter except sessionClearables is resolved eagerly when LoginService is first
    // requested, so each of those types must be declared in some loaded module or Koin throws at
    // that moment.
    single {
        LoginService(
            loginRepository = get(),
            userInfoRepository = get(),
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            errorLogger = get(),
            analytics = get(),
            sessionClearables = lazyGetAll<SessionClearable>(),
            logoutDelegate = get(),
            logger = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get(),
            accountRepository = get(),
            initialScreenProvider = get(),
            invoicesListStateHolder = get()
        )
    }
    // Built only when LoginService, or another consumer, first asks for it.
    single {
        InitialScreenProvider(
            remoteConfigService = get(),
            pendingTermsAcceptanceRepository = get()
        )
    }
    // The data source and mapper resolve from the definitions below in this module.
    single {
        LoginRepository(
            loginDataSource = get(),
            loginMapper = get()
        )
    }
    // Depends on a repository as well as two mappers, so building it pulls in profile data wiring.
    single {
        LoginMapper(
            userProfileMapper = get(),
            userInfoAccountsMapper = get(),
            userAccountsRepository = get(),
        )
    }
    // Every collaborator here comes from the shared network layer, not from this module.
    single {
        PostLoginDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
}
