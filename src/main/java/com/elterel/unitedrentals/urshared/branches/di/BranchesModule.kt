/*
 * Registers the branch feature's objects as Koin singletons, each built once per container on
 * first request. Constructors get their arguments by type from the same container, so every type
 * they need must be resolvable when the module is loaded. The repository, service and local
 * datasource are wired by position. The DAOs come from the shared AppDatabase.
 */
package com.elterel.unitedrentals.urshared.branches.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.cache.BranchInMemoryHashMapCache
import com.elterel.unitedrentals.urshared.branches.data.local.BranchEntityMapper
import com.elterel.unitedrentals.urshared.branches.data.local.BranchLocalDatasource
import com.elterel.unitedrentals.urshared.branches.data.remote.BranchesRemoteDataSource
import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.BranchMapper
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.branches.repository.BranchTimezonesRepository
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.branches.repository.InMemoryBranchTimezonesRepository
import com.elterel.unitedrentals.urshared.branches.service.BranchesService
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.distance.BranchDistanceFormatter
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val branchesModule = module {

    // Typed locals give each get() its target type, but the constructor call is positional, so
    // changing BranchesRepository's parameter order means reordering the arguments below, not the
    // locals.
    single {
        val cache: BranchInMemoryHashMapCache = get()
        val source: BranchesRemoteDataSource = get()
        val mapper: BranchMapper = get()
        val checker: DailyExpirationChecker = get()
        val provider: SharedTimeProvider = get()
        val datasource: BranchLocalDatasource = get()
        val logger: SharedLogger = get()
        val errorStateProvider: BranchesErrorStateProvider = get()
        val loadingStateProvider: TransactionLoadingStateProvider = get()
        BranchesRepository(
            errorStateProvider,
            loadingStateProvider,
            cache,
            source,
            mapper,
            logger,
            checker,
            provider,
            datasource
        )
    }

    // singleOf resolves each constructor parameter by type, so adding a parameter needs a matching
    // registration.
    singleOf(::BranchesErrorStateProvider)

    singleOf(::BranchInMemoryHashMapCache)

    singleOf(::DailyExpirationChecker)

    single {
        // Every plain get() takes its type from the matching BranchesService parameter. The
        // hand-built Lazy is the fifth argument.
        BranchesService(
            get(),
            get(),
            get(),
            get(),
            // Resolves every registered SessionClearable on each access
            object : Lazy<List<SessionClearable>> {
                override val value: List<SessionClearable>
                    get() = this@single.getAll()

                // Reports true only while at least one SessionClearable is registered. Like value,
                // it runs a fresh getAll lookup on every call.
                override fun isInitialized(): Boolean =
                    this@single.getAll<SessionClearable>().isNotEmpty()
            },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    singleOf(::BranchMapper)

    singleOf(::BranchesRemoteDataSource)

    // Bound to the interface type only, so callers must request BranchTimezonesRepository, not
    // InMemoryBranchTimezonesRepository.
    single<BranchTimezonesRepository> {
        InMemoryBranchTimezonesRepository(get(), get(), get())
    }

    single { BranchEntityMapper(get()) }

    single { BranchLocalDatasource(get(), get(), get(), get()) }

    // Both DAOs are taken from the AppDatabase singleton, which has to be resolvable from this
    // container.
    single { get<AppDatabase>().getBranchesDao() }

    single { get<AppDatabase>().getGeocodedBranchDao() }

    singleOf(::BranchDistanceFormatter)

}
