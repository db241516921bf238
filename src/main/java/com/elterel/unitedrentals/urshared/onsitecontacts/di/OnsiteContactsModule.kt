/*
 * Declares the Koin dependency graph for onsite contacts, with every definition registered as a
 * singleton that is built on first request. Each constructor argument is filled by get(), which
 * Koin resolves from the parameter's type, so several types here (remote clients, decoders, phone
 * formatter, loggers) must come from other modules. Requests flow from OnsiteContactsService
 * through the repositories and duplicate-check strategies to the remote data sources, with the
 * mappers turning responses into domain objects. Because they are singletons, the service,
 * strategies and repositories all share one repository and cache instance per type.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.onsitecontacts.data.cache.OnsiteContactsInMemoryCache
import com.elterel.unitedrentals.urshared.onsitecontacts.data.cache.OnsiteContactsInMemoryHashMapCache
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.ContactDuplicatesRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.CreateContactRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.OnsiteContactsRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.ContactDuplicateMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.CreateContactMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.OnsiteContactMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.ContactDuplicatesRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.CreateContactRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.service.OnsiteContactsService
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.LocalDuplicateCheckStrategy
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.RemoteDuplicateCheckStrategy
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import org.koin.dsl.bind
import org.koin.dsl.module

val onsiteContactsModule =
    module {
        single<OnsiteContactsService> {
            OnsiteContactsService(
                accountRepository = get(),
                analytics = get(),
                // Resolves all session clearables on every access instead of caching them.
                sessionClearables = object : Lazy<List<SessionClearable>> {
                    override val value: List<SessionClearable>
                        get() = getAll()

                    // Checking this flag also calls getAll, so it builds every registered
                    // SessionClearable just as reading value does; it reports true whenever at
                    // least one is registered, not whether value was read before.
                    override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
                },
                createContactRepository = get(),
                sharedLogger = get(),
                localDuplicateCheckStrategy = get(),
                logoutDelegate = get(),
                mobileTokenRepository = get(),
                onsiteContactsRepository = get(),
                phoneFormatter = get(),
                phoneRepository = get(),
                phoneResolver = get<PhoneResolver>(),
                profileRepository = get(),
                regionConfigurationManager = get(),
                remoteDuplicateCheckStrategy = get(),
                errorLogger = get(),
                userSessionManager = get(),
                branchesErrorStateProvider = get(),
                transactionLoadingStateProvider = get(),
            )
        } bind OnsiteContactsService::class bind SessionClearable::class

        // Takes both in-memory caches declared below, along with an expiration checker and a time
        // provider from other modules.
        single {
            OnsiteContactsRepository(
                cache = get(),
                onsiteContactsRemoteDataSource = get(),
                onsiteContactsMapper = get(),
                expirationChecker = get(),
                sharedTimeProvider = get(),
                hashMapCache = get(),
                sharedLogger = get(),
            )
        }

        // The list cache and the hash-map cache are separate singletons with no dependencies, and
        // only the repository above receives them.
        single { OnsiteContactsInMemoryCache() }
        single { OnsiteContactsInMemoryHashMapCache() }

        single {
            OnsiteContactMapper(
                phoneFormatter = get(),
            )
        }

        // Unlike the other two remote data sources, this one also takes a
        // returningOnlyParamProvider; otherwise all three share the same client, decoder, endpoint
        // and error-handling dependencies.
        single {
            OnsiteContactsRemoteDataSource(
                client = get(),
                jsonSharedDecoder = get(),
                endpointProvider = get(),
                returningOnlyParamProvider = get(),
                dalDtoValidator = get(),
                dalErrorMapper = get(),
                dalErrorMessageFactory = get(),
            )
        }

        single {
            ContactDuplicatesRemoteDataSource(
                client = get(),
                jsonSharedDecoder = get(),
                endpointProvider = get(),
                dalDtoValidator = get(),
                dalErrorMapper = get(),
                dalErrorMessageFactory = get(),
            )
        }

        single {
            ContactDuplicatesRepository(
                remoteDataSource = get(),
                mapper = get(),
            )
        }

        single {
            ContactDuplicateMapper(
                phoneFormatter = get(),
            )
        }

        // Receives the same OnsiteContactsRepository singleton as the service, so it works on the
        // same cached state.
        single {
            LocalDuplicateCheckStrategy(
                onsiteContactsRepository = get(),
            )
        }

        // Works through ContactDuplicatesRepository and its remote data source instead of the
        // local contacts repository.
        single {
            RemoteDuplicateCheckStrategy(
                contactDuplicatesRepository = get(),
            )
        }

        single {
            CreateContactRemoteDataSource(
                client = get(),
                jsonSharedDecoder = get(),
                endpointProvider = get(),
                dalDtoValidator = get(),
                dalErrorMapper = get(),
                dalErrorMessageFactory = get(),
            )
        }

        // Shares the PhoneResolver definition with OnsiteContactsService.
        single {
            CreateContactRepository(
                remoteDataSource = get(),
                mapper = get(),
                phoneResolver = get(),
            )
        }

        // Like the other two mappers, it needs only the phone formatter supplied by another
        // module.
        single {
            CreateContactMapper(
                phoneFormatter = get(),
            )
        }
    }
