/*
 * Declares a Koin module that maps the app's shared interfaces (analytics, tokens, time zones,
 * formatting, navigation delegates, remote config) to Android-side implementations. Constructor
 * arguments come from get(), so types such as ConfigService, LocalStore, CrashReportService,
 * DataParser and Context must be declared in another module loaded into the same container, or the
 * first lookup that needs them throws. Entries declared with single are built lazily once per
 * container and then reused, while factory entries build a fresh object on every lookup. Nothing
 * here runs until the module is loaded and a bound type is first requested.
 */
package com.elterel.unitedrentals.di

import android.content.Context
import android.location.Geocoder
import com.google.firebase.analytics.FirebaseAnalytics
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.crypto.Crypter
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.timezones.AddressGeocoder
import com.elterel.unitedrentals.data.timezones.CacheTimeZonesWithCoordinatesRepositoryImpl
import com.elterel.unitedrentals.data.timezones.ClosestTimeZoneByDistanceImpl
import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.entities.timezone.CacheTimeZonesRepository
import com.elterel.unitedrentals.shared.AuthenticationAppCheckTokenProvider
import com.elterel.unitedrentals.shared.BusLogoutDelegate
import com.elterel.unitedrentals.shared.BusTermsNavigationDelegate
import com.elterel.unitedrentals.shared.DirtyTokenResolver
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.shared.SharedDataExpirationProvider
import com.elterel.unitedrentals.shared.SharedNumberFormatterImpl
import com.elterel.unitedrentals.shared.SharedPhoneFormatterImpl
import com.elterel.unitedrentals.shared.SharedTextProviderImpl
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkHandler
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.CompositeAnalyticsEngine
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedNumberFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProviderImpl
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationRemoteConfigService
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import com.elterel.unitedrentals.util.BriroToInterceptorProvider
import com.elterel.unitedrentals.util.AndroidSharedCurrencyFormatter
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.SystemZoneProvider
import com.elterel.unitedrentals.util.TimeZoneProvider
import com.elterel.unitedrentals.util.analytics.AirshipAnalytics
import com.elterel.unitedrentals.util.analytics.AirshipAnalyticsEngine
import com.elterel.unitedrentals.util.analytics.BranchIoPaymentSuccessAnalyticsEngine
import com.elterel.unitedrentals.util.analytics.BundleConverter
import com.elterel.unitedrentals.util.analytics.CrashlyticsAnalyticsEngine
import com.elterel.unitedrentals.util.analytics.FirebaseAnalyticsEngine
import com.elterel.unitedrentals.util.analytics.FullStoryAnalytics
import com.elterel.unitedrentals.util.analytics.FullStoryAnalyticsEngine
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.config.DalTokenProvider
import com.elterel.unitedrentals.util.config.DeliveryStatusRemoteConfigImpl
import com.elterel.unitedrentals.util.config.FirebaseRemoteConfigHelper
import com.elterel.unitedrentals.util.config.UrEmailsDomainProvider
import org.koin.core.module.dsl.binds
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val localSharedModule = module {
    // One composite is shared app-wide, and it is built with all five engines at once. The first
    // request for AnalyticsEngine therefore needs every one of their dependencies to resolve. The
    // engines reach CompositeAnalyticsEngine as a list in the order written here.
    single<AnalyticsEngine> {
        CompositeAnalyticsEngine(
            listOf(
                FirebaseAnalyticsEngine(get<FirebaseAnalytics>(), get<BundleConverter>()),
                FullStoryAnalyticsEngine(get<FullStoryAnalytics>()),
                AirshipAnalyticsEngine(get<AirshipAnalytics>()),
                CrashlyticsAnalyticsEngine(get<CrashReportService>()),
                BranchIoPaymentSuccessAnalyticsEngine(get<Context>()),
            ),
        )
    }
    // Each lookup gets a new CoroutineScopeProviderImpl, so two callers never receive the same
    // provider object.
    factory<CoroutineScopeProvider> { CoroutineScopeProviderImpl() }
    single<DataExpirationProvider> { SharedDataExpirationProvider(get<ConfigService>()) }
    single<AppConfig> { SharedAppConfig() }
    // The four arguments are positional, so their order must match DalTokenProvider's constructor.
    // Because this is a single, every consumer of AuthenticationTokenProvider shares one instance.
    single<AuthenticationTokenProvider> {
        DalTokenProvider(
            get<Crypter>(),
            get<ConfigService>(),
            get<EnvironmentRepository>(),
            get<CrashReportService>(),
        )
    }
    single<AppCheckTokenProvider> { AuthenticationAppCheckTokenProvider(get<CrashReportService>()) }
    single<RegistrationRemoteConfigService> { UrEmailsDomainProvider(get<ConfigService>(), get<DataParser>()) }
    // A single, so every class that injects DirtyTokenResolver receives the same object and shares
    // any state it holds.
    single<DirtyTokenResolver> { DirtyTokenResolver() }

    // Time zone and Geocoding
    single<TimeZoneByDistance> { ClosestTimeZoneByDistanceImpl(get<CacheTimeZonesRepository>(), get<AddressGeocoder>()) }
    factory<CacheTimeZonesRepository> { CacheTimeZonesWithCoordinatesRepositoryImpl(get<LocalStore>()) }
    // singleOf takes the constructor reference and resolves each constructor parameter by its type
    // from the container.
    singleOf(::AddressGeocoder)
    // A new Geocoder is created on every lookup, each built with the Context that the container
    // resolves.
    factory<Geocoder> { Geocoder(get<Context>()) }
    single<TimeZoneProvider> { SystemZoneProvider() }

    // Date formatting
    factory<LocalAwarePatternProvider> { LocalAwarePatternProvider() }
    // One LocaleAwareDateFormatter is returned for its own type and also for SharedDateFormatter
    // and AppDateFormatter. Code that asks for either interface therefore shares the same
    // formatter object.
    singleOf(::LocaleAwareDateFormatter) { binds(listOf(SharedDateFormatter::class, AppDateFormatter::class)) }

    single<DeliveryStatusRemoteConfig> { DeliveryStatusRemoteConfigImpl(get<ConfigService>(), get<DataParser>()) }
    single<SharedTextProvider> { SharedTextProviderImpl(get<Context>()) }
    // The same singleton answers lookups for both BusLogoutDelegate and LogoutDelegate.
    singleOf(::BusLogoutDelegate) bind LogoutDelegate::class
    // As with the logout delegate, one BusTermsNavigationDelegate instance serves both its own
    // type and TermsNavigationDelegate.
    singleOf(::BusTermsNavigationDelegate) bind TermsNavigationDelegate::class

    // The Firebase SDK type is written fully qualified because the imported FirebaseRemoteConfig
    // name refers to the app's own interface. A new helper is created on each lookup, wrapping
    // whichever SDK instance the container provides.
    factory<FirebaseRemoteConfig> { FirebaseRemoteConfigHelper(get<com.google.firebase.remoteconfig.FirebaseRemoteConfig>()) }

    single<SharedPhoneFormatter> { SharedPhoneFormatterImpl() }
    // android.content.Context here is the same type as the imported Context, so it resolves to the
    // same binding.
    single<NativeInterceptorProvider> { BriroToInterceptorProvider(get<android.content.Context>(), get<LocalStore>()) }
    // A new SharedDeepLinkHandler is created for every lookup.
    factory<SharedDeepLinkHandler> { SharedDeepLinkHandler() }
    // Each lookup creates its own AndroidSharedCurrencyFormatter, unlike the number and phone
    // formatters, which are singles.
    factory<SharedCurrencyFormatter> { AndroidSharedCurrencyFormatter() }
    single<SharedNumberFormatter> { SharedNumberFormatterImpl() }
}
