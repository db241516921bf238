package com.elterel.unitedrentals.settings

import android.content.Context
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.shared.BusLogoutDelegate
import com.elterel.unitedrentals.shared.BusTermsNavigationDelegate
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.shared.SharedPhoneFormatterImpl
import com.elterel.unitedrentals.shared.SharedTextProviderImpl
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.CompositeAnalyticsEngine
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder
import com.elterel.unitedrentals.util.AndroidSharedCurrencyFormatter
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.backend.BackendServer

/**
 * The backend stand-in on a free port, the app's Koin graph (App.koinModules(), started by the app) with what
 * di/SharedModule.kt and urshared ui/di/UiModule.kt would add (not in the build yet), and a user signed in through the app's login service,
 * with [account] chosen as on first launch (unless [signIn] is false: then the backend and graph only).
 */
class SignedInBackend(
    private val email: String = "jane@acme.example",
    private val password: String = "Passw0rd1",
    private val account: String = "100001",
    private val signIn: Boolean = true,
) :
    ExternalResource() {
    lateinit var backend: BackendServer
    val koin: Koin get() = GlobalContext.get()

    private val appBindings = module {
        single<AppConfig> { SharedAppConfig() }
        single<SharedTextProvider> { SharedTextProviderImpl(get<Context>()) }
        single<SharedPhoneFormatter> { SharedPhoneFormatterImpl() }
        single<SharedDateFormatter> { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
        single<DataExpirationProvider> { object : DataExpirationProvider { override fun provideInMilliseconds() = 15 * 60_000L } }
        // Firebase is not started under the JVM host: remote config as never fetched (defaults).
        single<FirebaseRemoteConfig> {
            object : FirebaseRemoteConfig {
                override fun getString(key: String) = ""
                override fun getBoolean(key: String) = false
                override fun getLong(key: String) = 0L
                override fun getDouble(key: String) = 0.0
                override fun getStringList(key: String) = emptyList<String>()
            }
        }
        // Crash reporting sits on Firebase too: nothing is reported.
        single<CrashReportService> {
            object : CrashReportService {
                override fun enable(turnedOn: Boolean) {}
                override fun logException(throwable: Throwable) {}
                override fun saveExceptionMessage(message: String) {}
                override fun logScreen(screenName: String) {}
                override fun logMessage(message: String) {}
                override fun setUserId(userId: String) {}
                override fun setCustomKey(key: String, value: String) {}
                override fun clearExceptions() {}
                override fun getExceptionMessages() = emptyList<ExceptionMessage>()
            }
        }
        single<DeliveryStatusRemoteConfig> { object : DeliveryStatusRemoteConfig { override val deliveryStatusNotAvailableDriverName = emptyList<String>() } }
        // Flags as on a fresh install (all off).
        single<FeatureFlagService> {
            object : FeatureFlagService {
                override suspend fun isLightTowerEnabled() = false
                override suspend fun isORSEnabled() = false
                override suspend fun isVerifyOrderEnabled() = false
                override suspend fun isDeliveryTrackerEnabled() = false
                override suspend fun isServiceRequestEnabled() = false
                override suspend fun isSelfServiceActionsEnabled() = false
                override suspend fun isAlertsOnDashboardEnabled() = false
                override suspend fun isEquipmentOnDemandEnabled() = false
                override suspend fun isEnabled(featureFlag: FeatureFlag) = false
            }
        }
        single { EquipmentListViewDataFactory(get(), get(), get(), get()) }
        single { DashboardStateCache() }
        single<SharedCurrencyFormatter> { AndroidSharedCurrencyFormatter() }
        single { InvoiceRowDataMapper(get(), get(), get()) }
        single { InvoiceFilterChangeNotifier() }
        single { InvoiceFilterStore(get(), get()) }
        single { InvoicesListStateHolder(get(), get()) }
        single<TimeZoneByDistance> { TimeZoneByDistance { _, _, _ -> null } }
        single<AppCheckTokenProvider> { object : AppCheckTokenProvider { override suspend fun provide(forceRefresh: Boolean): String? = null } }
        single<AuthenticationTokenProvider> { object : AuthenticationTokenProvider { override suspend fun provide() = "registration-token" } }
        single<NativeInterceptorProvider> { object : NativeInterceptorProvider { override fun provide() = null } }
        single<AnalyticsEngine> { CompositeAnalyticsEngine(emptyList()) }
        single<TermsNavigationDelegate> { BusTermsNavigationDelegate(TermsRequiredBus()) }
    }

    override fun before() {
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        loadKoinModules(appBindings)
        if (signIn) runBlocking {
            koin.get<LoginService>().login(Credentials(email, password)).getOrThrow()
            koin.get<AccountsService>().changeAccount(AccountId(account), AccountSwitchSource.FIRST_LAUNCH).getOrThrow()
        }
    }

    override fun after() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

}

/** Runs the main looper (where view-model coroutines resume) until [done] holds, for at most ten seconds. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
