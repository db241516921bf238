/*
 * Exercises the rental-detail models directly rather than through their screens. Each test signs
 * in with services taken from the global Koin graph, builds a model from that graph, calls it, and
 * checks the result. Where the model writes, it also checks what TransactionsService reads back
 * from the backend. The rule supplies the signed-in backend and the graph, and @Before adds two
 * bindings to it. Suspending calls run inside runBlocking, and Rx results are read either with
 * blockingFirst or with a test observer while the main looper is pumped. The map test alone runs
 * without signing in, on a bare FragmentActivity, with MapRendererShadow recording the maps shown.
 */
package com.elterel.unitedrentals.equipment

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.ApplicationSchedulersProvider
import com.elterel.unitedrentals.MapRendererShadow
import com.elterel.unitedrentals.base.DispatcherProviderImpl
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.equipment.detail.EquipmentMapFragment
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoModel
import com.elterel.unitedrentals.equipment.detail.contract.po.isEditPoInvalidFormatError
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyModel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItemsMapper
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ContractTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder
import com.elterel.unitedrentals.util.timer.BranchZoneTimeProviderImpl
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.mappers.EquipmentAlertsMapper
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.textproviders.EquipmentAlertsTextProvider
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsDataModel
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsListItemFactory
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.detail.textprovider.TelematicsTextProvider
import com.elterel.unitedrentals.equipment.extend.ExtendEquipmentModel
import com.elterel.unitedrentals.equipment.onsitecontact.models.OnsiteContactListModel
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactOperation
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.mappers.DeliveryStatusMapper
import com.elterel.unitedrentals.util.mappers.TransactionMapper
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

/**
 * Jobs of the rental detail, on the app's Koin graph against the backend stand-in: extending a rental
 * contract, the telematics readings and alerts of a machine, the on-site contacts a pickup or service
 * request picks from, and the map of where the equipment is.
 */
@RunWith(AndroidJUnit4::class)
class EquipmentDetailJobsTest {
    /**
     * signInToAcme and every model built here resolve from GlobalContext, so they rely on the
     * graph this rule has running.
     */
    @get:Rule
    val signedIn = SignedInBackend()

    /** What koinmodules/AppModule.kt and di/SharedModule.kt would add for these models (not in the build yet). */
    @Before
    fun bindAppSchedulersAndFormatter() {
        // loadKoinModules adds to the running graph. Each single is created once and then shared
        // by every model that asks for its type.
        loadKoinModules(module {
            single<SchedulersProvider> { ApplicationSchedulersProvider() }
            single<AppDateFormatter> { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
        })
    }

    /** The model delivers on the main thread: run its queue until the list arrives. */
    private fun OnsiteContactListModel.loadContacts(): List<OnsiteContactPerson> {
        // test() subscribes at once and collects each value the model delivers.
        val observer = contacts.test()
        // A 20 s deadline bounds the wait for the list.
        val end = System.currentTimeMillis() + 20_000
        while (observer.values().isEmpty() && System.currentTimeMillis() < end) {
            // Idling runs the deliveries posted to the main looper; the short sleep gives
            // background work time between idles.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        observer.assertNoErrors()
        // If the deadline passes with no value, first() throws NoSuchElementException.
        return observer.values().first()
    }

    /** As the app's sign-in leaves it after the token (LoginUseCase): profile and accounts cached, account 100001 chosen. */
    private suspend fun signInToAcme() {
        val koin = GlobalContext.get()
        val userInfoRepository = koin.get<UserInfoRepository>()
        // loadFreshData = true fetches the profile from the backend rather than from a cache.
        val userInfo = userInfoRepository.get(loadFreshData = true)
        userInfoRepository.cacheProfileAndAccountsAfterLogin(userInfo, userInfo.accounts)
        // getOrThrow stops the test here if the account switch fails, before any model is called.
        koin.get<AccountsService>().changeAccount(AccountId("100001"), AccountSwitchSource.FIRST_LAUNCH).getOrThrow()
    }

    @Test
    fun theEquipmentMapShowsItsMarkerAgainWhenTheDialogIsRecreated() {
        val place = LatLng(32.78, -96.8)
        // setup() takes the host activity through create, start and resume, so the dialog can be
        // shown.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        EquipmentMapFragment.newInstance(place.latitude, place.longitude, "Lift").show(host.get().supportFragmentManager, "map")
        // Keeps the first map that shows a marker at the place, for the identity check after
        // recreation.
        val first = FromStart.waitFor { MapRendererShadow.shown?.takeIf { it.hasMarkerAt(place) } }
        // As on rotation: the restored dialog finds its restored map by tag and must still ask it for the map.
        host.recreate()
        // Requires a different renderer object (!==) that also has the marker, so the old map
        // cannot satisfy the wait.
        FromStart.waitFor { MapRendererShadow.shown?.takeIf { it !== first && it.hasMarkerAt(place) } }
    }

    @Test
    fun extendsARentalContractToALaterReturnDate() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        // DateConverter and DeliveryStatusMapper are built by hand; the remaining parameters are
        // resolved from Koin by type.
        val mapper = TransactionMapper(DateConverter(koin.get()), DeliveryStatusMapper(), koin.get(), koin.get(), koin.get())
        val model = ExtendEquipmentModel(koin.get(), koin.get(), koin.get(), koin.get(), mapper, DispatcherProviderImpl())

        val contract = model.getContract("2001").getOrThrow()
        assertEquals("2001", contract.id)
        // Contract 2001 has two rental lines in the backend's data.
        assertEquals(2, contract.rentals.size)
        // The new return is ten days from today at 17:00.
        val newReturn = LocalDate.now().plusDays(10).atTime(17, 0)
        val confirmation = model.submitExtendContract("2001", newReturn).getOrThrow()
        assertEquals(newReturn, confirmation.returnDate)
        assertEquals("100001", confirmation.accountId)

        val lines = koin.get<TransactionsService>().getTransactions(true).getOrThrow().contracts.filter { it.transId == "2001" }
        // Each line of contract 2001, read fresh, must now end later than the contract's old end
        // date. The !! throws if a line has no return date.
        assertTrue(lines.all { it.returnDateTime!!.toEpochMilliseconds() > contract.endDate.time })
    }

    @Test
    fun contractLinesWithNoPickupScheduledHaveNoPickupDate() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        val mapper = TransactionMapper(DateConverter(koin.get()), DeliveryStatusMapper(), koin.get(), koin.get(), koin.get())
        val model = ExtendEquipmentModel(koin.get(), koin.get(), koin.get(), koin.get(), mapper, DispatcherProviderImpl())

        val rentals = model.getContract("2001").getOrThrow().rentals
        assertEquals(2, rentals.size)
        // Both lines must have neither a plain nor a zoned pickup date.
        assertTrue(rentals.all { it.pickupDate == null && it.zonedPickupDate == null })
    }

    @Test
    fun telematicsShowsTheMachinesReadingsAndAlerts() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        val context = koin.get<Context>()
        val textProvider = TelematicsTextProvider(context)
        val model = TelematicsDataModel(koin.get(), koin.get())

        // blockingFirst takes the first emission, and getOrThrow fails the test if that emission
        // holds an error.
        val all = model.loadAllTelemetry(TelematicsDataLoadParams(equipmentId = "100234", simId = "SIM1", transactionId = "2001"), forceRefresh = true)
            .blockingFirst().getOrThrow()
        val items = TelematicsListItemFactory(textProvider, koin.get()).createItems(all.telematics.getOrThrow())
        // single throws unless exactly one item has the hour-meter name, so a duplicate or absent
        // reading fails the test.
        assertEquals(1523.4, items.single { it.name == textProvider.getCurrentHourMeterName() }.value.toDouble(), 0.001)
        val fuel = items.single { it.name == textProvider.getFuelLevelName() }.value
        assertTrue(fuel.endsWith("%"))
        // The fuel level is formatted with a trailing "%", so the suffix is stripped before
        // comparing the number.
        assertEquals(72.5, fuel.removeSuffix("%").toDouble(), 0.001)

        // Alerts are loaded for another machine, 100567.
        val alerts = model.loadAlerts("100567").blockingFirst().getOrThrow().alerts
        val shown = EquipmentAlertsMapper(EquipmentAlertsTextProvider(context), koin.get(), koin.get()).map(alerts)
        // The mapper must turn that machine's single alert into the value "12%".
        assertEquals(listOf("12%"), shown.map { it.value })
    }

    @Test
    fun listsTheAccountsContactsAndCreatesANewOne() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        val model = OnsiteContactListModel(koin.get(), koin.get(), koin.get())

        val contacts = model.loadContacts().map { it.toOnSiteContactPersonDisplayModel() }
        // The list must hold the backend's c-1 contact, with its full name and email mapped.
        assertTrue(contacts.any { it.guid == "c-1" && it.getContactName() == "Tom Reed" && it.email == "tom@acme.example" })

        // skipCheckingDuplicates = false keeps the duplicate check. The email is new, so the
        // contact is created.
        val created = model.createContact(
            OnSiteContactPersonDisplayModel(firstName = "Lee", lastName = "Park", phone = "2145550399", email = "lee@acme.example"),
            skipCheckingDuplicates = false
        ).getOrThrow()
        assertTrue(created is CreateContactOperation.ContactCreated)
        // mapOnsiteContact's display model must join first and last name.
        assertEquals("Lee Park", model.mapOnsiteContact((created as CreateContactOperation.ContactCreated).contact)
            .toOnSiteContactPersonDisplayModel().getContactName())
    }

    @Test
    fun editsTheContractsPurchaseOrderOnlyInTheAccountsFormat() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        val model = EditPoModel(koin.get(), koin.get())

        // "12" breaks the account's format. The !! throws a NullPointerException if the edit was
        // accepted.
        val rejected = model.editPurchaseOrder(ContractTransactionPurchaseOrder(PurchaseOrder("12"), "2001"))
        assertTrue(rejected.exceptionOrNull()!!.isEditPoInvalidFormatError())
        model.editPurchaseOrder(ContractTransactionPurchaseOrder(PurchaseOrder("PO-4321"), "2001")).getOrThrow()

        val lines = koin.get<TransactionsService>().getTransactions(true).getOrThrow().contracts.filter { it.transId == "2001" }
        // isNotEmpty stops an empty filter result from passing the all check on its own.
        assertTrue(lines.isNotEmpty() && lines.all { it.po == "PO-4321" })
    }

    @Test
    fun rateCalendarGivesTheDailyRatesFromTheContractStart() = runBlocking {
        signInToAcme()
        val koin = GlobalContext.get()
        // The !! fails the test if no transaction 2001_1 is found.
        val transaction = koin.get<TransactionsService>().getTransactionById(true, "2001_1").getOrThrow()!!
        val model = LeniencyModel(koin.get(), koin.get(), RateCalendarListItemsMapper(), BranchZoneTimeProviderImpl(koin.get()), koin.get(), DateConverter(koin.get()))

        // The cast throws ClassCastException if the model returns any other view data.
        val rates = (model.leniencyRates(transaction).getOrThrow() as RequestPickupActivityViewData.SuccessSingleRates).rates
        assertTrue(rates.isNotEmpty())
        // At least one rate must equal the transaction's day rate.
        assertTrue(rates.any { it.price == transaction.equipmentDetails?.dayRate })
    }
}
