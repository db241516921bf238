package com.elterel.unitedrentals.settings

import android.content.Context
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.shared.BusLogoutDelegate
import com.elterel.unitedrentals.shared.BusTermsNavigationDelegate
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.shared.SharedPhoneFormatterImpl
import com.elterel.unitedrentals.shared.SharedTextProviderImpl
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.CompositeAnalyticsEngine
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.rules.ExternalResource
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.backend.BackendServer

/**
 * The backend stand-in on a free port, the app's Koin graph (App.koinModules(), started by the app) with what
 * di/SharedModule.kt and urshared ui/di/UiModule.kt would add (not in the build yet), and a user signed in as the app's sign-in leaves it.
 */
class SignedInBackend(private val email: String = "jane@acme.example", private val password: String = "Passw0rd1") :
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
        single<TimeZoneByDistance> { TimeZoneByDistance { _, _, _ -> null } }
        single<AppCheckTokenProvider> { object : AppCheckTokenProvider { override suspend fun provide(forceRefresh: Boolean): String? = null } }
        single<NativeInterceptorProvider> { object : NativeInterceptorProvider { override fun provide() = null } }
        single<AnalyticsEngine> { CompositeAnalyticsEngine(emptyList()) }
        single<LogoutDelegate> { BusLogoutDelegate(SessionExpiredEventBus(), TermsRequiredBus()) }
        single<TermsNavigationDelegate> { BusTermsNavigationDelegate(TermsRequiredBus()) }
    }

    override fun before() {
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        loadKoinModules(appBindings)
        runBlocking { koin.get<MobileTokenRepository>().save(signIn()) }
    }

    override fun after() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun signIn(): String {
        val connection = URL("http://127.0.0.1:${backend.port}/cdt/mobile/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"id":"$email","password":"$password"}""".toByteArray()) }
        val body = connection.inputStream.bufferedReader().readText()
        return Json.parseToJsonElement(body).jsonObject["result"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }
}
