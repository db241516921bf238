/*
 * Declares the Koin bindings for deep-link handling: URI matching, validation, parameter
 * extraction, command creation, analytics, and the account, permission and command handlers. Four
 * bindings are registered under an interface type, so callers ask for DeeplinkAccountHandler,
 * DeeplinkPermissionHandler, DeepLinkAnalytics or DeeplinkCommandHandler. Koin resolves each get()
 * when the instance is created, so a dependency with no binding in any loaded module fails at
 * runtime, not at compile time.
 */
package com.elterel.unitedrentals.deeplinks.di

import com.elterel.unitedrentals.deeplinks.AppDeepLinkCommandLauncher
import com.elterel.unitedrentals.deeplinks.AppDeeplinkAccountHandler
import com.elterel.unitedrentals.deeplinks.AppDeeplinkCommandHandler
import com.elterel.unitedrentals.deeplinks.AppDeeplinkPermissionHandler
import com.elterel.unitedrentals.deeplinks.DeepLinkAnalytics
import com.elterel.unitedrentals.deeplinks.DeepLinkAnalyticsImpl
import com.elterel.unitedrentals.deeplinks.DeepLinkTabMapper
import com.elterel.unitedrentals.deeplinks.DeeplinkDataTextResourceProvider
import com.elterel.unitedrentals.deeplinks.DeeplinkUriMatcher
import com.elterel.unitedrentals.deeplinks.DeeplinkValidator
import com.elterel.unitedrentals.deeplinks.command.DeepLinkProcessor
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommandFactory
import com.elterel.unitedrentals.deeplinks.command.QueryParamExtractor
import com.elterel.unitedrentals.deeplinks.GetAccountForEmployeeUseCase
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkAccountHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkPermissionHandler
import org.koin.dsl.module

/**
 * Every binding but the command handler is a factory, so each get() creates a new instance. Each
 * get() count must match its constructor's parameter count.
 */
val deeplinkModule = module {
    factory { DeeplinkDataTextResourceProvider(get()) }
    factory { DeeplinkCommandFactory(get(), get(), get(), get()) }
    factory { DeeplinkUriMatcher(get()) }
    // QueryParamExtractor holds no state, so a fresh instance per get() costs only an allocation.
    factory { QueryParamExtractor() }
    factory { DeeplinkValidator(get()) }
    factory { DeepLinkProcessor(get(), get(), get(), get(), get()) }
    // Bound under the interface type, so a get() that asks for AppDeeplinkAccountHandler itself
    // would not resolve.
    factory<DeeplinkAccountHandler> { AppDeeplinkAccountHandler(get()) }
    factory<DeeplinkPermissionHandler> { AppDeeplinkPermissionHandler(get()) }
    factory { AppDeepLinkCommandLauncher() }
    factory { GetAccountForEmployeeUseCase(get(), get()) }
    factory { DeepLinkTabMapper() }
    factory<DeepLinkAnalytics> { DeepLinkAnalyticsImpl(get(), get(), get()) }
    // A single: it keeps the last command to replay it after sign-in.
    single<DeeplinkCommandHandler> {
        // Fifteen get() calls, each typed by Koin from the constructor parameter in that position.
        // Unlike the factories above, every request for DeeplinkCommandHandler returns this same
        // instance for the life of the Koin application.
        AppDeeplinkCommandHandler(
            get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get()
        )
    }
}
