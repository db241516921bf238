/*
 * Declares the Koin module for the ORS feature, registering as singletons its repositories, token
 * mappers, URL factory, token remote data source and two services. Constructor arguments come from
 * get(), which resolves each one by the parameter's type from whatever modules are loaded. Both
 * services also get a hand-built Lazy that gathers every SessionClearable binding at the moment it
 * is read.
 */
package com.elterel.unitedrentals.urshared.ors.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.ors.data.datasource.GetOrsTokenRemoteDataSource
import com.elterel.unitedrentals.urshared.ors.data.datasource.OrsUrlFactory
import com.elterel.unitedrentals.urshared.ors.data.datasource.mapper.OrsTokenBodyRequestMapper
import com.elterel.unitedrentals.urshared.ors.data.datasource.mapper.OrsTokenResultMapper
import com.elterel.unitedrentals.urshared.ors.repository.OrsCartRepository
import com.elterel.unitedrentals.urshared.ors.repository.OrsEquipmentRepository
import com.elterel.unitedrentals.urshared.ors.service.OrsCartService
import com.elterel.unitedrentals.urshared.ors.service.OrsEquipmentService
import org.koin.dsl.module

val orsModule = module {

    single {
        OrsEquipmentRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        OrsCartRepository(
            get()
        )
    }
    single {
        OrsTokenBodyRequestMapper()
    }
    single {
        OrsTokenResultMapper()
    }
    single {
        OrsUrlFactory(
            get(),
            get()
        )
    }
    single {
        // Each of the seven get() calls takes its type from the matching constructor parameter, so
        // every one of those types needs a binding or creating this singleton fails.
        GetOrsTokenRemoteDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        OrsEquipmentService(
            get(),
            get(),
            get(),
            // Resolved on every access, not cached
            object : Lazy<List<SessionClearable>> {
                override val value: List<SessionClearable>
                    get() = getAll()

                // Runs a fresh lookup on every call and reports true only when at least one
                // SessionClearable is bound, so an empty set reads as uninitialized.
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
    single {
        OrsCartService(
            get(),
            get(),
            get(),
            // Resolved on every access, not cached
            object : Lazy<List<SessionClearable>> {
                override val value: List<SessionClearable>
                    get() = getAll()

                // Same Lazy as the equipment service, so both services see the current
                // SessionClearable bindings.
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
}
