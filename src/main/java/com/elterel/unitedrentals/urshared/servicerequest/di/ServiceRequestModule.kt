/*
 * Registers the service-request data sources, repository and submission service as Koin
 * singletons. The service's arguments are positional get() calls, so their order must follow its
 * constructor, and its fifth argument is a hand-written Lazy that looks up the registered
 * SessionClearable instances.
 */
package com.elterel.unitedrentals.urshared.servicerequest.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.servicerequest.data.datasource.ImageUploadDataSource
import com.elterel.unitedrentals.urshared.servicerequest.data.datasource.ServiceRequestSubmissionDataSource
import com.elterel.unitedrentals.urshared.servicerequest.repository.ServiceRequestSubmissionRepository
import com.elterel.unitedrentals.urshared.servicerequest.service.ServiceRequestSubmissionService

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val serviceRequestModule = module {
    // Data Sources
    singleOf(::ServiceRequestSubmissionDataSource)
    singleOf(::ImageUploadDataSource)
    
    // Repository
    singleOf(::ServiceRequestSubmissionRepository)
    
    // Service
    single {
        ServiceRequestSubmissionService(
            get(),
            get(),
            get(),
            get(),
            // Resolves all session-clearable components on every access
            object : Lazy<List<SessionClearable>> {
                // Nothing is cached: each read calls getAll(), so every read returns whatever
                // SessionClearable definitions are registered at that moment.
                override val value: List<SessionClearable>
                    get() = getAll()

                // Reports true only when at least one SessionClearable is registered, and runs a
                // full lookup each time it is called.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
