package com.elterel.unitedrentals.urshared.transactions

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.CompositeAnalyticsEngine
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.backend.BackendServer

/**
 * The account's rentals and reservations: the transactions repository, built by the app's Koin graph,
 * loads them from the backend stand-in and joins each line with its branch, jobsite, pickups and
 * service requests.
 */
@RunWith(AndroidJUnit4::class)
class TransactionsRepositoryTest {
    private lateinit var backend: BackendServer

    /** What no module in the build binds yet (urshared ui/di/UiModule.kt), with the app's classes. */
    internal val appBindings = module {
        // di/SharedModule binds these over Firebase (remote config, crash reports), which nothing starts under the JVM host.
        single<DataExpirationProvider> { object : DataExpirationProvider { override fun provideInMilliseconds() = 15 * 60_000L } }
        single<DeliveryStatusRemoteConfig> { object : DeliveryStatusRemoteConfig { override val deliveryStatusNotAvailableDriverName = emptyList<String>() } }
        // Remote config never fetched and no geocoder under the JVM host: no zone found by distance.
        single<FirebaseRemoteConfig> {
            object : FirebaseRemoteConfig {
                override fun getString(key: String) = ""
                override fun getBoolean(key: String) = false
                override fun getLong(key: String) = 0L
                override fun getDouble(key: String) = 0.0
                override fun getStringList(key: String) = emptyList<String>()
            }
        }
        single<TimeZoneByDistance> { TimeZoneByDistance { _, _, _ -> null } }
        // App Check is not installed and no analytics engine records.
        single<AppCheckTokenProvider> { object : AppCheckTokenProvider { override suspend fun provide(forceRefresh: Boolean): String? = null } }
        single<AnalyticsEngine> { CompositeAnalyticsEngine(emptyList()) }
        // Flags as on a fresh install (all off); featureFlagsModule's service needs the terms check of the registration module, not in the build yet.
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
    }

    @Before
    fun setUp() {
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        // The app has started Koin with App.koinModules(); add what its modules still lack.
        loadKoinModules(appBindings)
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun signIn(email: String, password: String): String {
        val connection = URL("http://127.0.0.1:${backend.port}/cdt/mobile/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"id":"$email","password":"$password"}""".toByteArray()) }
        val body = connection.inputStream.bufferedReader().readText()
        return Json.parseToJsonElement(body).jsonObject["result"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    @Test
    fun loadsTheAccountsTransactionsJoinedWithBranchJobsitePickupsAndServiceRequests() = runBlocking {
        val koin = GlobalContext.get()
        koin.get<MobileTokenRepository>().save(signIn("jane@acme.example", "Passw0rd1"))
        val repository = koin.get<TransactionsRepository>()

        val acme = repository.getAll(loadFreshData = true, accountId = AccountId("100001"))
        assertEquals(setOf("2001_1", "2001_2", "2002_1", "3001_1", "3002_1"), acme.keys)
        val rental = acme.getValue("2001_1")
        assertEquals(TransactionType.RENTAL, rental.transType)
        assertEquals(BranchId("B01"), rental.branch?.id)
        assertEquals("Tower Site", rental.jobsite?.name)
        assertEquals(TransactionStatus.OVERDUE, acme.getValue("2001_2").originalStatus)
        // the open service request on equipment 100890 of contract 2002
        assertEquals(TransactionStatus.SERVICE_REQUESTED, acme.getValue("2002_1").transactionStatus)
        assertEquals(TransactionType.RESERVATION, acme.getValue("3002_1").transType)
        assertEquals(TransactionStatus.RESERVED_FOR_BRANCH_PICKUP, acme.getValue("3002_1").transactionStatus)
        assertTrue(repository.isCacheAvailable())

        // The user's other account; afterwards a lookup by id is answered from the cache.
        val bolt = repository.getAll(loadFreshData = true, accountId = AccountId("100002"))
        assertEquals(setOf("2101_1", "3101_1"), bolt.keys)
        val pickedUp = bolt.getValue("2101_1")
        assertEquals(listOf("5001"), pickedUp.pickupRequests.map { it.id })
        assertTrue(pickedUp.hasStatus(listOf(TransactionStatus.SCHEDULED_FOR_PICKUP)))
        // An open service request on the line outranks its pickup in the shown status.
        assertEquals(TransactionStatus.SERVICE_REQUESTED, pickedUp.transactionStatus)
        assertEquals(pickedUp, repository.getById(AccountId("100002"), "2101_1", forceRefresh = false))
    }
}
