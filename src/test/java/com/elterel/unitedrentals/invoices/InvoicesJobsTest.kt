/*
 * Runs invoice and payment jobs through the services and models that the Koin graph resolves,
 * against a BackendServer started fresh for each test from the sample JSON data file. setUp starts
 * the server, puts its address in the "backend.url" system property, adds appBindings to the
 * running Koin context, signs in over plain HTTP to store a token, and caches the profile and the
 * default account. tearDown undoes this in reverse: it stops Koin, then the server, then clears
 * the property. Each test resolves what it needs from GlobalContext and checks the result against
 * the data the server holds: list composition with a filter and a sort, card and bank-account
 * payments, the invoice PDF and the store sign-in URL.
 */
package com.elterel.unitedrentals.invoices

import android.content.Context
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.shared.BusLogoutDelegate
import com.elterel.unitedrentals.shared.BusTermsNavigationDelegate
import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.shared.SharedPhoneFormatterImpl
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.CompositeAnalyticsEngine
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.shared.SharedTextProviderImpl
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.util.AndroidSharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortBy
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.pdfs.service.PdfService
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import kotlinx.datetime.LocalDate
import java.util.Base64
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.invoices.entity.payment.CreditCardPayment
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListComposer
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewDataFactory
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentFactory
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodTypesStatus
import com.elterel.unitedrentals.invoices.payment.PaymentModel
import com.elterel.unitedrentals.ors.ORSModel
import com.elterel.unitedrentals.ors.viewdata.ORSViewData
import kotlinx.coroutines.runBlocking
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import org.robolectric.Shadows.shadowOf
import org.koin.core.qualifier.named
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
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Invoices and payments from the app's Koin graph (App.koinModules()) against the backend stand-in:
 * the invoices list as the app's ui module composes it, paying an invoice, adding a bank account and the invoice PDF.
 */
@RunWith(AndroidJUnit4::class)
class InvoicesJobsTest {
    /**
     * Started in each setUp and stopped in tearDown. Its port feeds both the backend.url property
     * and the direct sign-in request.
     */
    private lateinit var backend: BackendServer

    /** What no module in the build binds yet (di/SharedModule.kt, urshared ui/di/UiModule.kt), with the app's classes. */
    private val appBindings = module {
        // loadKoinModules adds these definitions to a Koin context that must already be running.
        // Each entry binds an interface to one implementation, resolved by type.
        single<AppConfig> { SharedAppConfig() }
        single<SharedTextProvider> { SharedTextProviderImpl(get<Context>()) }
        single<SharedDateFormatter> { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
        single<SharedPhoneFormatter> { SharedPhoneFormatterImpl() }
        factory<SharedCurrencyFormatter> { AndroidSharedCurrencyFormatter() }
        // Returns 15 × 60,000 = 900,000 ms, which is fifteen minutes.
        single<DataExpirationProvider> { object : DataExpirationProvider { override fun provideInMilliseconds() = 15 * 60_000L } }
        // An empty list, so no driver name is treated as unavailable.
        single<DeliveryStatusRemoteConfig> { object : DeliveryStatusRemoteConfig { override val deliveryStatusNotAvailableDriverName = emptyList<String>() } }
        // Remote config never fetched and no geocoder under the JVM host.
        single<FirebaseRemoteConfig> {
            // Every lookup returns a fixed default of the requested type whatever the key, so no
            // remote value reaches the code under test.
            object : FirebaseRemoteConfig {
                override fun getString(key: String) = ""
                override fun getBoolean(key: String) = false
                override fun getLong(key: String) = 0L
                override fun getDouble(key: String) = 0.0
                override fun getStringList(key: String) = emptyList<String>()
            }
        }
        // Answers null for any three arguments.
        single<TimeZoneByDistance> { TimeZoneByDistance { _, _, _ -> null } }
        // Every flag query answers false, whether it is a named query or one made with a
        // FeatureFlag.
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
        // No App Check token is ever provided, whatever forceRefresh is.
        single<AppCheckTokenProvider> { object : AppCheckTokenProvider { override suspend fun provide(forceRefresh: Boolean): String? = null } }
        single<NativeInterceptorProvider> { object : NativeInterceptorProvider { override fun provide() = null } }
        // An empty engine list, so tracked events reach no engine.
        single<AnalyticsEngine> { CompositeAnalyticsEngine(emptyList()) }
        // The logout delegate and the terms delegate each get their own new TermsRequiredBus, so
        // the two do not share a bus instance.
        single<LogoutDelegate> { BusLogoutDelegate(SessionExpiredEventBus(), TermsRequiredBus()) }
        single<TermsNavigationDelegate> { BusTermsNavigationDelegate(TermsRequiredBus()) }
        // As urshared ui/di/UiModule.kt builds them.
        single { InvoiceFilterChangeNotifier() }
        // A single, so the store the first test sets filters on is this same instance each time it
        // is resolved.
        single { InvoiceFilterStore(get(), get()) }
        single { InvoiceRowDataMapper(get(), get(), get()) }
        single { InvoicesListViewDataFactory(get(), get(), get(), get()) }
        // All eight constructor arguments are resolved by type from the graph.
        single { InvoicesListComposer(get(), get(), get(), get(), get(), get(), get(), get()) }
        single { EquipmentListViewDataFactory(get(), get(), get(), get()) }
        single { DashboardStateCache() }
        // As koinmodules/PresenterModuleKt.kt builds them (that module is not in the build yet).
        single { InvoicesModel(get(), get(), get(), get(), get()) }
        // A factory, so each get builds a new PaymentModel. PaymentFactory is built directly
        // rather than resolved. The two named qualifiers must be bound somewhere in the loaded
        // graph, or Koin fails to resolve this definition.
        factory { PaymentModel(get(), PaymentFactory(), get(named("achPaymentComponentStatus")), get(named("ccPaymentComponentStatus")), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { ORSModel(get(), get(), get()) }
    }

    @Before
    fun setUp() {
        // Tries the path from a subdirectory first, then from the project root. first throws
        // NoSuchElementException if neither file exists.
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        // Set before sign-in and before anything below is resolved from Koin.
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        loadKoinModules(appBindings)
        // The token returned by signIn is saved before any service call is made.
        GlobalContext.get().get<MobileTokenRepository>().save(signIn("jane@acme.example", "Passw0rd1"))
        // The profile and accounts as sign-in caches them, with account 100001 as the default account.
        runBlocking {
            val userInfo = GlobalContext.get().get<UserInfoRepository>()
            // loadFreshData = true fetches the profile from the server instead of any cached copy.
            val info = userInfo.get(loadFreshData = true)
            userInfo.cacheProfileAndAccountsAfterLogin(info, info.accounts)
            val accounts = GlobalContext.get().get<UserAccountsRepository>()
            // first throws if the profile has no account 100001.
            accounts.saveAsDefault(info.accounts.first { it.id == AccountId("100001") })
        }
    }

    @After
    fun tearDown() {
        // Stopping the global context drops its singles, so no filter store or model carries state
        // into the next test.
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    /** The model delivers on the main thread, which is the test's own: run its looper until the first value. */
    private fun <T : Any> Observable<T>.firstOnMainLooper(): T {
        // test() subscribes a TestObserver that records the values the Observable emits.
        val observer = test()
        val deadline = System.currentTimeMillis() + 10_000
        // Drains queued main-looper work every 10 ms until a value arrives or 10,000 ms pass.
        while (observer.values().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws NoSuchElementException if nothing arrived before the deadline.
        return observer.values().first()
    }

    private fun signIn(email: String, password: String): String {
        // A JSON POST to the login path. The response body must have the shape
        // {"result":{"token":...}}.
        val connection = URL("http://127.0.0.1:${backend.port}/cdt/mobile/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"id":"$email","password":"$password"}""".toByteArray()) }
        // HttpURLConnection's inputStream throws an IOException on an HTTP error status, so a
        // failed sign-in fails setUp.
        val body = connection.inputStream.bufferedReader().readText()
        // Each !! throws a NullPointerException if result or token is absent.
        return Json.parseToJsonElement(body).jsonObject["result"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    @Test
    fun browsesOpenAndClosedInvoicesThenFiltersAndSortsTheOpenTab() = runBlocking {
        val koin = GlobalContext.get()
        val composer = koin.get<InvoicesListComposer>()

        // forceRefresh = true fetches from the server rather than from anything cached.
        val all = composer.composeInvoicesList(forceRefresh = true).getOrThrow()
        // Newest first by default; the paid ones are on the closed tab.
        assertEquals(listOf("9001", "9002"), all.openInvoices.map { it.invoiceId.id })
        assertEquals(listOf("9004", "9003"), all.closedInvoices.map { it.invoiceId.id })

        // Only jobsite J2 is kept. This goes through the shared InvoiceFilterStore single, not
        // through the composer call.
        koin.get<InvoiceFilterStore>().setFilters(listOf(InvoiceJobsiteFilter(listOf("J2"))))
        // No forceRefresh here. The open tab is sorted by date, ascending, and 9002 is the only
        // open invoice left after the filter.
        val filtered = composer.composeInvoicesList(
            openSortOrder = InvoiceSortOrder(field = InvoiceSortBy.Date, descending = false)
        ).getOrThrow()
        assertEquals(listOf("9002"), filtered.openInvoices.map { it.invoiceId.id })
    }

    @Test
    fun payingAnInvoiceWithTheSavedCardTakesItOffTheOpenList() = runBlocking {
        val koin = GlobalContext.get()
        val invoices = koin.get<InvoiceService>()
        // first throws if the server has no open invoice 9001.
        val invoice = invoices.getOpenInvoices(true).getOrThrow().first { it.invoiceId.id == "9001" }
        // The card flagged as default. first throws if no card has the flag.
        val card = koin.get<CreditCardService>().getCreditCards().getOrThrow().first { it.isDefault }

        koin.get<PaymentService>().makePayment(
            CreditCardPayment(
                creditCardId = card.cardId,
                invoiceId = invoice.invoiceId.id,
                accountId = invoice.accountId,
                invoiceSequence = invoice.invoiceId.sequenceId,
                emailTo = "jane@acme.example",
                currency = Currency.USD
            )
        ).getOrThrow()

        // Fetched again after the payment: only 9002 is still open.
        assertEquals(listOf("9002"), invoices.getOpenInvoices(true).getOrThrow().map { it.invoiceId.id })
    }

    @Test
    fun addsABankAccountOnlyWithAValidRoutingNumber() = runBlocking {
        val ach = GlobalContext.get().get<AchService>()
        fun params(routing: String) = CreateAchParams(
            accountId = "100001", type = "C", routingNumber = routing, bankAccountNumber = "000123456789",
            currency = Currency.USD, bankName = "First Bank",
            effectiveDate = LocalDate(2026, 1, 1), expireDate = LocalDate(2030, 12, 31)
        )

        // Routing number 123456789 makes createAch return a failure rather than throw. 111000025
        // is then accepted.
        assertTrue(ach.createAch(params("123456789")).isFailure)
        assertEquals(ResultValue.SUCCESS, ach.createAch(params("111000025")).getOrThrow().result)
        // The stored account number comes back masked: "000123456789" is listed as "****6789".
        assertEquals(listOf("****6789"), ach.getAch().getOrThrow().map { it.bankAccountNumber })
    }

    @Test
    fun downloadsTheInvoicePdf() = runBlocking {
        val pdf = GlobalContext.get().get<PdfService>().downloadInvoicePdf(InvoiceId("9001", "1")).getOrThrow()

        // Decodes the Base64 body and compares its first four bytes with "%PDF", the header every
        // PDF file starts with.
        assertEquals("%PDF", String(Base64.getDecoder().decode(pdf.base64value).copyOf(4)))
    }

    @Test
    fun payingTwoInvoicesAtOnceWithTheDefaultCardTakesBothOffTheOpenList() = runBlocking {
        val koin = GlobalContext.get()
        val payment = koin.get<PaymentModel>()
        // The is-check smart-casts methods to Success for the next line.
        val methods = payment.getAvailablePaymentMethods()
        assertTrue(methods is PaymentMethodTypesStatus.Success)
        // first throws if no valid credit card method is marked as default.
        val card = methods.validMethods.filterIsInstance<PaymentMethod.CreditCardPaymentMethod>().first { it.isDefault }

        // One call pays both invoices; getOrThrow fails the test on a failed result.
        payment.pay(card, arrayOf(InvoiceId("9001", "1"), InvoiceId("9002", "1"))).getOrThrow()

        // Only account 100001's open invoices are checked. Both paid ones must be gone, and
        // nothing else may remain on that account.
        assertEquals(emptyList<String>(), koin.get<InvoiceService>().getOpenInvoices(true).getOrThrow()
            .filter { it.accountId == "100001" }.map { it.invoiceId.id })
    }

    @Test
    fun theRentTabSignsIntoTheStoreWithTheBackendsSingleSignOnToken() {
        val ors = GlobalContext.get().get<ORSModel>()

        // A null target asks for the store's own sign-in URL.
        val store = ors.getSignIntoOrsUrl(null).firstOnMainLooper()
        // With an item URL, the returned sign-in URL must still contain the item's slug.
        val item = ors.getSignIntoOrsUrl("https://store.example/marketplace/equipment/boom-lift-60").firstOnMainLooper()

        assertTrue(store.toString(), store is ORSViewData.Success)
        assertTrue(item.toString(), (item as ORSViewData.Success).url.contains("boom-lift-60"))
    }
}
