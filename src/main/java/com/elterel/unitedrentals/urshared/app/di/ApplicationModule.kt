/*
 * Registers app-wide singletons in a Koin module, each built once on first request with
 * dependencies resolved from the same scope. ApplicationService receives every registered
 * session-clearable as a list, and the session repository takes its DAO from the AppDatabase
 * singleton. ErrorAnalyticsLogger gets Analytics through lazyGet, so the lookup waits until the
 * logger reads it. The two helpers below return Lazy wrappers that look up again on every access.
 */
package com.elterel.unitedrentals.urshared.app.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.repository.UserSessionStateRepository
import com.elterel.unitedrentals.urshared.app.service.DevelopmentService
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.SystemSharedTimeProvider
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import org.koin.core.module.dsl.onOptions
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val applicationModule = module {
    single {
        ApplicationService(
            sessionClearables = getAll(),
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            analytics = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get()
        )
    }

    single {
        DevelopmentService(
            mobileTokenRepository = get(),
            applicationService = get(),
            branchesRepository = get(),
            accountsRepository = get(),
            automationNetworkingErrorProvider = get()
        )
    }

    single { SafeInvoker(sharedLogger = get()) }.onOptions()
    single { Sanitiser() }.onOptions()

    single {
        AccountChangeNotifier(sharedLogger = get(), safeInvoker = get())
    }

    single { 
        // The DAO is fetched when the repository is first created, so AppDatabase must be
        // resolvable by then.
        UserSessionStateRepository(userSessionStateDao = get<AppDatabase>().getUserSessionStateDao())
    }

    single { UserSessionManager(userSessionStateRepository = get()) }

    // bind lets callers that request SharedTimeProvider receive this same system-time instance.
    single { SystemSharedTimeProvider() }.onOptions() bind SharedTimeProvider::class

    // Analytics only has to be resolvable when the logger reads value, not when the logger is
    // constructed.
    single { ErrorAnalyticsLogger(lazyGet<Analytics>()) }
}

// Resolves T from the scope on every access; isInitialized also performs a lookup.
inline fun <reified T : Any> Scope.lazyGet(): Lazy<T> {
    return object : Lazy<T> {
        override val value: T
            get() = get<T>()

        /**
         * T is non-null, so this is true whenever get resolves; a failed lookup comes out of get
         * itself.
         */
        override fun isInitialized(): Boolean = get<T>() != null
    }
}

// Resolves all T from the scope on every access; initialized means at least one is registered.
inline fun <reified T : Any> Scope.lazyGetAll(): Lazy<List<T>> {
    return object : Lazy<List<T>> {
        override val value: List<T>
            get() = getAll<T>()

        /**
         * An empty result reports not initialized, yet value still returns that empty list.
         */
        override fun isInitialized(): Boolean = getAll<T>().isNotEmpty()
    }
}
