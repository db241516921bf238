/*
 * Registers the profile feature's objects with Koin as singletons: services, repositories, remote
 * data sources, mappers, in-memory caches and DAOs taken from the app database. Each definition
 * fills its constructor through get(), which resolves by type from every loaded module, so one
 * instance of a type is shared by all its consumers. For example, the same DefaultAccountCache
 * reaches both ProfileService and UserAccountsRepository. ProfileService is also exposed as a
 * SessionClearable, so it shows up in the list of clearables it reads itself.
 */
package com.elterel.unitedrentals.urshared.profile.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.feature.terms.TermsAcceptanceChecker
import com.elterel.unitedrentals.urshared.profile.data.datasource.UpdatePhoneDataSource
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.UserAccountsCache
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountEntityMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileEntityMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UrPermissionMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UserProfileMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.remote.FavouriteAccountsRemoteDataSource
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository
import com.elterel.unitedrentals.urshared.profile.repository.PhoneRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.service.ClearDataService
import com.elterel.unitedrentals.urshared.profile.service.ProfileAuthService
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With createdAtStart set to false, nothing is built when the module loads. Each single is built
 * on its first request and then reused, so a missing dependency only fails at that first request.
 */
val profileModule: Module =
    module(createdAtStart = false) {
        // All nine collaborators come from other modules by type. If any of them is absent,
        // resolving ClearDataService throws.
        single<ClearDataService> {
            ClearDataService(
                jobsitesRepository = get(),
                transactionsRepository = get(),
                deliveryStatusesRepository = get(),
                serviceRequestsRepository = get(),
                safeInvoker = get(),
                dashboardStateCache = get(),
                alertsRepository = get(),
                openInvoiceRepository = get(),
                closedInvoiceRepository = get(),
            )
        }

        // The bind after this block adds ProfileService to the SessionClearable type as well. The
        // single instance is then returned both for ProfileService and inside
        // getAll<SessionClearable>().
        single<ProfileService> {
            ProfileService(
                sharedLogger = get(),
                phoneRepository = get(),
                userInfoRepository = get(),
                accountsRepository = get(),
                defaultAccountCache = get(),
                phoneResolver = get(),
                analytics = get(),
                errorLogger = get(),
                // Resolves all session clearables on every access instead of caching them
                sessionClearables = object : Lazy<List<SessionClearable>> {
                    // Every read queries Koin again, so clearables registered after ProfileService
                    // was built still appear in the list.
                    override val value: List<SessionClearable>
                        get() = getAll<SessionClearable>()

                    // This returns true whenever at least one SessionClearable is registered,
                    // whether or not value was ever read. Because of the bind below,
                    // ProfileService itself is always counted.
                    override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
                },
                mobileTokenRepository = get(),
                regionConfigurationManager = get(),
                logoutDelegate = get(),
                userSessionManager = get(),
                branchesErrorStateProvider = get(),
                transactionLoadingStateProvider = get(),
                phoneFormatter = get(),
            )
        }.bind<SessionClearable>()

        single<ProfileAuthService> {
            ProfileAuthService(
                mobileTokenRepository = get(),
                userInfoRepository = get(),
                userSessionManager = get(),
                initialScreenProvider = get(),
                accountsRepository = get(),
            )
        }

        // UserAccountsRepository and TermsAcceptanceChecker are resolved here as their shared
        // singletons. This repository therefore works on the same account state that
        // ProfileService and ProfileAuthService see.
        single<UserInfoRepository> {
            UserInfoRepository(
                dataSource = get(),
                cache = get(),
                profileDao = get(),
                accountsRepository = get(),
                profileEntityMapper = get(),
                mapper = get(),
                accountChangeNotifier = get(),
                termsAcceptanceChecker = get(),
                expirationChecker = get(),
                sharedTimeProvider = get(),
                sharedLogger = get(),
            )
        }

        // The six network dependencies match those of UpdatePhoneDataSource, so both remote
        // sources share one client, decoder and error-mapping setup.
        single<FavouriteAccountsRemoteDataSource> {
            FavouriteAccountsRemoteDataSource(
                client = get(),
                jsonSharedDecoder = get(),
                endpointProvider = get(),
                dtoValidator = get(),
                dalErrorMapper = get(),
                dalErrorMessageFactory = get(),
            )
        }

        // This repository brings together remote accounts, local DAOs and favourite sync state.
        // Favourites use their own remote source, defined above, apart from the main dataSource.
        single<UserAccountsRepository> {
            UserAccountsRepository(
                dataSource = get(),
                mapper = get(),
                defaultAccountCache = get(),
                accountDao = get(),
                accountEntityMapper = get(),
                lastUsedAccountDao = get(),
                favouriteAccountDao = get(),
                favouriteSyncStateDao = get(),
                favouriteAccountsRemoteDataSource = get(),
                searchAccountsCache = get(),
                sharedLogger = get(),
            )
        }

        // This repository only wraps the pending-terms DAO taken from the database below.
        single<PendingTermsAcceptanceRepository> {
            PendingTermsAcceptanceRepository(
                dao = get(),
            )
        }

        // The checker gets the pending-terms repository defined just above, along with navigation
        // and remote-config pieces from other modules.
        single<TermsAcceptanceChecker> {
            TermsAcceptanceChecker(
                remoteConfigService = get(),
                pendingTermsAcceptanceRepository = get(),
                termsNavigationDelegate = get(),
                acceptTermsOfUseRepository = get(),
            )
        }

        // PhoneRepository gets its dataSource by type. UpdatePhoneDataSource, below, is the phone
        // data source this module provides.
        single<PhoneRepository> { PhoneRepository(dataSource = get()) }

        single<UpdatePhoneDataSource> {
            UpdatePhoneDataSource(
                client = get(),
                jsonSharedDecoder = get(),
                endpointProvider = get(),
                dtoValidator = get(),
                dalErrorMapper = get(),
                dalErrorMessageFactory = get(),
            )
        }

        // PhoneResolver needs no dependencies, so a single instance is built on first use.
        single<PhoneResolver> { PhoneResolver() }

        // This one permission mapper is shared by both profile mappers below, so API profiles and
        // stored profiles map permissions the same way.
        single<UrPermissionMapper> { UrPermissionMapper() }

        single<UserProfileMapper> {
            UserProfileMapper(urPermissionMapper = get())
        }

        single<ProfileEntityMapper> {
            ProfileEntityMapper(urPermissionMapper = get())
        }

        // These stateless mapper and cache types are built with no arguments. Being singles, each
        // cache keeps one shared state per Koin container.
        single<AccountEntityMapper> { AccountEntityMapper() }

        single<UserAccountsCache> { UserAccountsCache() }

        single<DefaultAccountCache> { DefaultAccountCache() }

        // Every DAO comes from the AppDatabase singleton, so the first DAO request also builds the
        // database. Each DAO is then kept as its own single.
        single<AccountDao> { get<AppDatabase>().getAccountDao() }

        single<UsedProfileDao> { get<AppDatabase>().getUsedProfileDao() }

        single<LastUsedAccountDao> { get<AppDatabase>().getLastUsedAccountDao() }

        single<FavouriteAccountDao> { get<AppDatabase>().getFavouriteAccountDao() }

        single<FavouriteSyncStateDao> { get<AppDatabase>().getFavouriteSyncStateDao() }

        single<PendingTermsAcceptanceDao> { get<AppDatabase>().getPendingTermsAcceptanceDao() }
    }
