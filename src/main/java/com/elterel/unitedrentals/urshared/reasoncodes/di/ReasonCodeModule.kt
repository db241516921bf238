/*
 * Registers the reason-code stack in Koin as singletons: endpoints, remote data source, mapper,
 * cache, repository and service. Each get() is resolved by type, either from this module or from
 * other loaded modules, when a definition is first created. The single mapper instance is injected
 * into both the cache and the repository, so both share one time provider. The service receives
 * its SessionClearable list through a hand-written Lazy rather than get().
 */
package com.elterel.unitedrentals.urshared.reasoncodes.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.data.network.ReasonCodeEndpoints
import com.elterel.unitedrentals.urshared.reasoncodes.data.cache.ReasonCodeCache
import com.elterel.unitedrentals.urshared.reasoncodes.data.datasource.ReasonCodeRemoteDataSource
import com.elterel.unitedrentals.urshared.reasoncodes.data.mapper.ReasonCodeMapper
import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository
import com.elterel.unitedrentals.urshared.reasoncodes.service.ReasonCodeService

import org.koin.dsl.module

val reasonCodeModule = module {
    // Endpoints
    single {
        ReasonCodeEndpoints(
            endpointProvider = get()
        )
    }

    // Data layer
    single {
        ReasonCodeRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpoints = get(),
            dalDtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get()
        )
    }

    // Mapper for DTO → entity and entity ↔ domain conversions,
    // uses SharedTimeProvider for timestamps
    single {
        // The timeProvider passed here stamps lastUpdated on every row this mapper creates.
        ReasonCodeMapper(
            timeProvider = get()
        )
    }

    // Local cache backed by the DAO and the mapper
    single {
        ReasonCodeCache(
            reasonCodeDao = get(),
            mapper = get()
        )
    }

    // Repository combining remote data source, cache and daily expiration check
    single {
        ReasonCodeRepository(
            remoteDataSource = get(),
            mapper = get(),
            cache = get(),
            dailyExpirationChecker = get(),
            sharedTimeProvider = get(),
            sharedLogger = get()
        )
    }

    // Service implementation
    single {
        ReasonCodeService(
            repository = get(),
            errorLogger = get(),
            analytics = get(),
            // Resolves all SessionClearable instances on every access
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // The list is fetched at read time, so the service can be created without
                // resolving any SessionClearable. Clearables that become resolvable after the
                // service exists still appear in later reads.
                override val value: List<SessionClearable>
                    get() = getAll<SessionClearable>()

                // This reports true only when at least one SessionClearable is registered, so an
                // empty registration reads as not initialized. Like value, it runs a new getAll
                // lookup on every call.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get()
        )
    }
}
