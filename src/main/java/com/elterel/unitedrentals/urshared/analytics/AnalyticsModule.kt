/*
 * Registers with Koin a single Analytics instance, built on first request and reused after that. A
 * PreviewLoggerAnalyticsEngine is paired with the injected AnalyticsEngine.
 * AccountAwareAnalyticsEngine wraps that pair, and BackgroundAnalyticsEngine is the outermost
 * layer.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.HolisticLoggerClient
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import org.koin.dsl.module

val analyticsModule = module {
  single<Analytics> {
    val logger = PreviewLoggerAnalyticsEngine(
      get<HolisticLoggerClient>(),
      get<EndpointProviderFacade>(),
      get<AppConfig>(),
      get<CoroutineScopeProvider>()
    )
    // The untyped get() calls take their types from these constructors' parameters, and Koin fails
    // at resolution if any of them is unregistered.
    Analytics(
      BackgroundAnalyticsEngine(
        AccountAwareAnalyticsEngine(
          CompositionWithPreviewAnalyticsEngine(
            get<AnalyticsEngine>(),
            logger
          ),
          get<UserAccountsRepository>(),
          get()
        ),
        get(),
        get()
      )
    )
  }
}
