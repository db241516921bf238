/*
 * Registers the app's shared services in a Koin module so other code can obtain them by type
 * instead of constructing them. Each entry is either single, built once on first request and then
 * reused, or factory, built fresh on every request. Every get() inside a definition is resolved
 * from the same Koin container only when that definition is first needed, not when the module
 * loads. So the order of entries here does not matter, but each requested type must be registered
 * in the started container or resolution fails at runtime.
 */
package com.elterel.unitedrentals.koinmodules

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.elterel.unitedrentals.ApplicationSchedulersProvider
import com.elterel.unitedrentals.EnvironmentResolver
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.environment.EnvironmentTypeMapper
import com.elterel.unitedrentals.data.error.ExceptionMessageRepository
import com.elterel.unitedrentals.data.http.ProductionBlockerFlagProvider
import com.elterel.unitedrentals.data.log.Log
import com.elterel.unitedrentals.data.log.Logger
import com.elterel.unitedrentals.data.map.LocationProvider
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.detail.GoogleApiAvailabilityWrapper
import com.elterel.unitedrentals.equipment.detail.UrGoogleApiAvailability
import com.elterel.unitedrentals.equipment.detail.UrGoogleApiChecker
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.location.UrLocationProvider
import com.elterel.unitedrentals.profile.ProfileInteractorImpl
import com.elterel.unitedrentals.provider.BuildConfigProductionBlockerProvider
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.AlertHelperImpl
import com.elterel.unitedrentals.util.WebViewCookieStore
import com.elterel.unitedrentals.util.analytics.AirshipAnalytics
import com.elterel.unitedrentals.util.analytics.AirshipAttributeManager
import com.elterel.unitedrentals.util.analytics.AirshipTagManager
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.analytics.AnalyticsHelperImpl
import com.elterel.unitedrentals.util.analytics.BundleConverter
import com.elterel.unitedrentals.util.analytics.FullStoryAnalytics
import com.elterel.unitedrentals.util.crashreport.CrashlyticsReportService
import com.elterel.unitedrentals.util.errorscreen.helpers.ToastErrorHelper
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Must be loaded into a started Koin application before any of these types is requested.
 */
val appModule = module {

  // Analytics
  single { FirebaseAnalytics.getInstance(get()) }
  // Built once, so any state it holds is shared by every caller; both arguments are resolved by
  // type from the container.
  single { AirshipAnalytics(get(), get()) }
  single { FullStoryAnalytics() }

  // Profile
  factory<ProfileInteractor> { ProfileInteractorImpl(get(), get(), get(), get()) }

  // Util
  factory { BundleConverter() }
  // Bound to the AnalyticsHelper interface, so callers must request AnalyticsHelper; asking for
  // AnalyticsHelperImpl by its own type would not match this definition.
  factory<AnalyticsHelper> { AnalyticsHelperImpl(get(), get()) }
  factory { AirshipTagManager() }
  factory { AirshipAttributeManager() }
  // Each request gets a new Log, and callers asking for Logger never see the concrete class.
  factory<Logger> { Log() }
  factory<CrashReportService> { CrashlyticsReportService(get()) }
  factory<LocationProvider> { UrLocationProvider(get()) }
  // Registered as single, so every caller shares one SchedulersProvider instance.
  single<SchedulersProvider> { ApplicationSchedulersProvider() }
  single<AlertHelper> { AlertHelperImpl(get(), get()) }
  // Koin keeps the instance returned by the first getInstance() call and hands out that same one
  // afterwards.
  single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }
  single<ProductionBlockerFlagProvider> { BuildConfigProductionBlockerProvider() }
  factory<GoogleApiAvailabilityWrapper> {
    // The platform GoogleApiAvailability instance is passed in directly; only the second argument
    // comes from the container.
    UrGoogleApiAvailability(GoogleApiAvailability.getInstance(), get())
  }
  factory { UrGoogleApiChecker(get()) }

  // factoryOf builds a new WebViewCookieStore per request and resolves each constructor parameter
  // by type, as get() would.
  factoryOf(::WebViewCookieStore)

  // Errors
  factory { ToastErrorHelper() }
  // As a single, its three dependencies are resolved once at first use and kept for the life of
  // the container.
  single { EnvironmentResolver(get(), get(), get()) }

  factory { SharePdfLinkProvider(get()) }
}
