/*
 * Wires the permissions feature into Koin: the check use case is built from three injected
 * dependencies and passed to the service.
 */
package com.elterel.unitedrentals.urshared.feature.permissions.di

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.feature.permissions.usecase.CheckPermissionsUseCase
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import org.koin.dsl.module

val permissionsModule = module {
    // A factory yields a new use case on each resolution.
    factory {
        CheckPermissionsUseCase(
            get<UserInfoRepository>(),
            get<DefaultAccountCache>(),
            get<CoroutineScopeProvider>()
        )
    }

    // Single keeps one shared service, which holds the use case resolved when it is first created.
    single {
        PermissionsService(checkPermissionsUseCase = get())
    }
}
