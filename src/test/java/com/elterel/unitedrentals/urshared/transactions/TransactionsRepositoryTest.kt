package com.elterel.unitedrentals.urshared.transactions

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.shared.SharedPhoneFormatterImpl
import com.elterel.unitedrentals.shared.SharedTextProviderImpl
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.di.applicationModule
import com.elterel.unitedrentals.urshared.app.di.loggerModule
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.analytics.analyticsModule
import com.elterel.unitedrentals.urshared.branches.di.branchesModule
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.data.database.di.databaseModule
import com.elterel.unitedrentals.urshared.data.di.dataExpirationModule
import com.elterel.unitedrentals.urshared.data.network.di.networkModule
import com.elterel.unitedrentals.urshared.di.sharedAppModule
import com.elterel.unitedrentals.urshared.environment.di.environmentModule
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.order.verify.di.verifyOrderModule
import com.elterel.unitedrentals.urshared.feature.userInfo.di.userInfoModule
import com.elterel.unitedrentals.urshared.featureflags.di.featureFlagsModule
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.profile.di.profileModule
import com.elterel.unitedrentals.urshared.reasoncodes.di.reasonCodeModule
import com.elterel.unitedrentals.urshared.region.di.regionModule
import com.elterel.unitedrentals.urshared.transactions.di.transactionsModule
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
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
 * The account's rentals and reservations: the transactions repository, built by the app's Koin modules,
 * loads them from the backend stand-in and joins each line with its branch, jobsite, pickups and
 * service requests.
 */
@RunWith(AndroidJUnit4::class)
class TransactionsRepositoryTest {
    private lateinit var backend: BackendServer

    /** Bindings of the app's own module (di/SharedModule.kt) that is not in the build yet, with the app's classes. */
    private val appBindings = module {
        single<AppConfig> { SharedAppConfig() }
        single<SharedTextProvider> { SharedTextProviderImpl(get<Context>()) }
        single<SharedPhoneFormatter> { SharedPhoneFormatterImpl() }
        single<SharedDateFormatter> { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
        single<DataExpirationProvider> { object : DataExpirationProvider { override fun provideInMilliseconds() = 15 * 60_000L } }
        single<DeliveryStatusRemoteConfig> { object : DeliveryStatusRemoteConfig { override val deliveryStatusNotAvailableDriverName = emptyList<String>() } }
        // Remote config never fetched and no geocoder under the JVM host: every flag off, no zone found by distance.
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
        single { EquipmentListViewDataFactory(get(), get(), get(), get()) }
    }

    @Before
    fun setUp() {
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        loadKoinModules(
            listOf(
                applicationModule, loggerModule, analyticsModule, sharedAppModule, environmentModule, networkModule,
                databaseModule, dataExpirationModule, featureFlagsModule, userInfoModule, profileModule, regionModule,
                reasonCodeModule, branchesModule, verifyOrderModule, transactionsModule, appBindings,
            )
        )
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
        assertEquals(setOf("2001-1", "2001-2", "2002-1", "3001-1", "3002-1"), acme.keys)
        val rental = acme.getValue("2001-1")
        assertEquals(TransactionType.RENTAL, rental.transType)
        assertEquals(BranchId("B01"), rental.branch?.id)
        assertEquals("Tower Site", rental.jobsite?.name)
        assertEquals(TransactionStatus.OVERDUE, acme.getValue("2001-2").originalStatus)
        // the open service request on equipment 100890 of contract 2002
        assertEquals(TransactionStatus.SERVICE_REQUESTED, acme.getValue("2002-1").transactionStatus)
        assertEquals(TransactionType.RESERVATION, acme.getValue("3002-1").transType)
        assertEquals(TransactionStatus.RESERVED_FOR_BRANCH_PICKUP, acme.getValue("3002-1").transactionStatus)
        assertTrue(repository.isCacheAvailable())

        // Another account is fetched again, not served from the first account's cache.
        val bolt = repository.getAll(loadFreshData = false, accountId = AccountId("100002"))
        assertEquals(setOf("2101-1", "3101-1"), bolt.keys)
        val pickedUp = bolt.getValue("2101-1")
        assertEquals(listOf("5001"), pickedUp.pickupRequests.map { it.id })
        assertEquals(TransactionStatus.SCHEDULED_FOR_PICKUP, pickedUp.transactionStatus)
        assertEquals(pickedUp, repository.getById(AccountId("100002"), "2101-1", forceRefresh = false))
    }
}
