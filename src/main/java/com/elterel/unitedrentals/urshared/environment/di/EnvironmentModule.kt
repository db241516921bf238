/*
 * Registers this package's environment classes as Koin singletons, along with the environment DAO
 * obtained from the app database. The selector and trigger take their branch and reason-code
 * repositories through lazyGet wrappers, so those repositories are looked up only when the wrapper
 * is read, not while the singleton is built.
 */
package com.elterel.unitedrentals.urshared.environment.di

import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.data.network.EndpointProvider
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderAdapter
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.environment.EnvironmentTrigger
import com.elterel.unitedrentals.urshared.environment.data.datasource.cache.EnvironmentCache
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentEntityMapper
import com.elterel.unitedrentals.urshared.environment.repository.EnvironmentRepository
import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Lazy wrapper that resolves the dependency from the scope on every access.
private inline fun <reified T : Any> Scope.lazyGet(): Lazy<T> = object : Lazy<T> {
    // Nothing is cached: each read of value does a fresh get from the scope, so the wrapper
    // returns the same instance only if the target is bound as a singleton.
    override val value: T
        get() = get()

    // Checking initialization also resolves T from the scope, running the same lookup as value.
    override fun isInitialized(): Boolean = get<T>() != null
}

val environmentModule = module {
    single {
        // The first two arguments are resolved by type at construction; only the branches
        // repository is deferred.
        EnvironmentSelector(
            get(),
            get(),
            lazyGet<BranchesRepository>()
        )
    }
    singleOf(::EnvironmentRepository)
    singleOf(::EnvironmentTrigger)
    singleOf(::EnvironmentRepository)
    singleOf(::EnvironmentEntityMapper)
    singleOf(::EndpointProviderFacade)
    singleOf(::EnvironmentCache)

    single {
        // The DAO is taken from the AppDatabase binding, so AppDatabase must be resolvable from
        // the same Koin container.
        get<AppDatabase>().getEnvironmentDao()
    }

    // Binding under the EndpointProvider interface lets consumers ask for the interface while
    // receiving the adapter.
    single<EndpointProvider> {
        EndpointProviderAdapter(
            get()
        )
    }

    single {
        EnvironmentTrigger(
            lazyGet<ReasonCodeRepository>()
        )
    }
}
