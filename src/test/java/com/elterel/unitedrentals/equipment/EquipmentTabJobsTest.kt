/*
 * Exercises the equipment tab's view models and models directly on the app's Koin graph, with no
 * screen involved. The signed-in rule supplies the graph and the account's data, and before each
 * test extra bindings for the list and a no-op crash reporter are added to that graph. One helper
 * fetches the account's transactions, which are fed to the quick-actions mapper, to the scanner's
 * view model through the equipment bus, and to the light-tower model. Asynchronous results are
 * awaited with awaitMain, which the list helper wraps so that it returns the text that matched.
 */
package com.elterel.unitedrentals.equipment

import android.content.Context
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.ApplicationSchedulersProvider
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.lighttower.model.LightTowerControlModel
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerControlStateProvider
import com.elterel.unitedrentals.util.timer.SystemTimeProvider
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsStatus
import java.lang.reflect.Proxy
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsMapper
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsUnavailabilityCodes
import com.elterel.unitedrentals.ocr.helpers.ImageAnalyzer
import com.elterel.unitedrentals.ocr.helpers.ProcessCameraProviderHelper
import com.elterel.unitedrentals.ocr.model.OcrModel
import com.elterel.unitedrentals.ocr.viewmodel.OcrViewModel
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.awaitMain
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.RefreshDashboardUseCase
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListComposer
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewModel
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import com.google.mlkit.vision.text.internal.TextRegistrar
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * Jobs of the equipment tab on the app's Koin graph against the backend stand-in: browsing and searching the
 * equipment list, the quick actions offered for one item, scanning an equipment id, switching a light tower.
 */
@RunWith(AndroidJUnit4::class)
class EquipmentTabJobsTest {
    @get:Rule
    val signedIn = SignedInBackend()

    /** The equipment-list lines of urshared ui/di/UiModule.kt (not in the build yet). */
    @Before
    fun bindEquipmentList() {
        // loadKoinModules adds these definitions to the graph the rule started. Each get()
        // resolves a constructor argument by type, so every type these constructors take must
        // already be bound when first requested.
        loadKoinModules(module {
            single { FilterChangeNotifier(get(), get()) }
            single { FilterStore(get(), get()) }
            single { RefreshDashboardUseCase(get()) }
            single { EquipmentListComposer(get(), get(), get(), get(), get(), get()) }
            single { EquipmentListStateCache() }
            // A factory, so each get builds a new view model with its own state, while the singles
            // above are created once per graph.
            factory { EquipmentListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
            // Crashlytics needs Firebase, which does not start under the JVM host: reports go nowhere.
            single<CrashReportService> { NoCrashReports }
        })
    }

    /** Waits until the list shows content whose view data (rows and the transactions behind them), as text, meets [shows]. */
    private fun EquipmentListViewModel.awaitShown(shows: (String) -> Boolean): String {
        var shown = ""
        // Only Content states are tested. Loading or error states give null, and the == true check
        // turns that into false so the wait goes on. shown is updated on every content state, so
        // it holds the text that finally matched.
        awaitMain { (uiState.value as? UiState.Content)?.data?.toString()?.also { shown = it }?.let(shows) == true }
        return shown
    }

    private fun transactions(): List<Transaction> = runBlocking {
        // getOrThrow makes a failed fetch fail the test with its cause. Only the contracts list is
        // returned.
        signedIn.koin.get<TransactionsService>().getTransactions(true).getOrThrow().contracts
    }

    @Test
    fun browsesAndSearchesTheAccountsEquipment() {
        val list = signedIn.koin.get<EquipmentListViewModel>()
        list.loadEquipment()
        // Both lines must show before the search. Otherwise the later absence of the light tower
        // could pass on a list that was empty or not yet loaded.
        list.awaitShown { "Light tower 4000W" in it && "Mini excavator 8000 lb" in it }

        list.onSearchQueryChanged("excavator")
        // The same view model is waited on again, since the filtered content arrives
        // asynchronously after the query changes.
        list.awaitShown { "Light tower 4000W" !in it && "Mini excavator 8000 lb" in it }
    }

    @Test
    fun quickActionsOfferExtendForARentalAndExplainWhyAReservationCannot() = runBlocking {
        val koin = signedIn.koin
        // As di/InvoiceModule.kt and di/EamModule.kt (not in the build yet) make the checkers.
        val permissions = UserPermissionChecker(koin.get(), koin.get())
        val eam = EamEquipmentChecker(EamModel(ApplicationSchedulersProvider(), koin.get(), koin.get(), koin.get()))
        // The mapper takes the two checkers built here; all its other inputs come from the graph.
        val mapper = QuickActionsMapper(koin.get(), permissions, eam, koin.get(), koin.get(), koin.get(), koin.get())
        val all = transactions()
        // single fails the test if id 2001_1 is missing or appears twice.
        val rental = all.single { it.id == "2001_1" }
        // The rental's sibling lines are every transaction with transId 2001. availabilityInfo
        // must be non-null for the checks below.
        val rentalActions = mapper.mapQuickActionData(rental, all.filter { it.transId == "2001" }, null, null, null).availabilityInfo!!
        // The info's toString is the failure message, so a failing check shows every code.
        assertTrue(rentalActions.toString(), QuickActionsCodes.EXTEND in rentalActions.availableWhatToDo)
        assertTrue(rentalActions.toString(), QuickActionsCodes.VIEW_CONTRACT in rentalActions.availableDocuments)

        val reservation = all.single { it.id == "3001_1" }
        // The reservation is mapped with no sibling lines.
        val reservationActions = mapper.mapQuickActionData(reservation, emptyList(), null, null, null).availabilityInfo!!
        // Extend has to be listed as unavailable and paired with RENTAL_NOT_BEGIN as the reason.
        assertTrue(reservationActions.toString(),
            (QuickActionsCodes.EXTEND to QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN) in reservationActions.unavailableWhatToDo)
        // The check is also that Extend is absent from the available actions, not just listed
        // among the unavailable ones.
        assertFalse(QuickActionsCodes.EXTEND in reservationActions.availableWhatToDo)
    }

    @Test
    fun typedEquipmentIdFindsTheRentalAndIsKeptInTheScanHistory() {
        val context = signedIn.koin.get<Context>()
        // As the merged manifest's ML Kit component discovery would register them.
        MlKitContext.initializeIfNeeded(context, listOf(CommonComponentRegistrar(), VisionCommonRegistrar(), TextRegistrar()))
        val bus = signedIn.koin.get<EquipmentBus>()
        // The analyzer with its recognizer, the error texts and the camera helper are built here.
        // The remaining arguments come from the graph.
        val ocr = OcrViewModel(
            ImageAnalyzer(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)), bus, ErrorTextProvider(context),
            signedIn.koin.get(), ProcessCameraProviderHelper(), OcrModel(signedIn.koin.get()),
            signedIn.koin.get()
        )
        // The account's transactions are published and the main looper drained, so the view model
        // has handled the bus before any id is typed.
        bus.publish(EquipmentState.Success(transactions()))
        shadowOf(Looper.getMainLooper()).idle()

        ocr.handleManuallyEnteredId("999999")
        // Nothing waits between the call and this check, so the event must already be set when
        // handleManuallyEnteredId returns.
        assertTrue(ocr.showNoEquipmentsFoundEvent.value)

        // The dialog is hidden first, so the check below sees only the second id's effect.
        ocr.hideNoEquipmentsFoundDialog()
        ocr.handleManuallyEnteredId("100890")
        assertFalse(ocr.showNoEquipmentsFoundEvent.value)
        var history = ""
        // Each round re-reads the scan history and keeps its text, so the assert below reports
        // what was last read.
        awaitMain { history = runBlocking { ocr.model.getScanHistory().getOrThrow() }.toString(); "100890" in history }
        assertTrue(history, "100890" in history)
    }

    @Test
    fun lightTowerIsSwitchedOffAndTheCommandPolledUntilItSucceeds() = runBlocking {
        val koin = signedIn.koin
        // The rental lookup (OrderInteractor, koinmodules/ViewModelModule.kt) is not used to switch the lights.
        val noLookup = Proxy.newProxyInstance(OrderInteractor::class.java.classLoader, arrayOf(OrderInteractor::class.java)) { _, m, _ ->
            error("not used: ${m.name}")
        } as OrderInteractor
        // Any call on noLookup throws IllegalStateException naming the method. The state provider
        // reads the system clock.
        val model = LightTowerControlModel(ApplicationSchedulersProvider(), noLookup, koin.get(), LightTowerControlStateProvider(SystemTimeProvider()))
        val lightTower = transactions().single { it.id == "2001_2" }
        var switched = false
        var failure: Throwable? = null

        // switched has to be true as soon as toggleLightTower returns, since nothing waits in
        // between. A failure passed to onFailure becomes the assert's message.
        model.toggleLightTower(LightTowerActionType.OFF, lightTower, onStatusReceived = { switched = true }, onFailure = { failure = it })

        assertTrue("$failure", switched)
        // The command's result is read back through the same model for equipment 100567 on SIM2
        // under contract 2001. Both the outer and the inner result are unwrapped with getOrThrow,
        // so a failed read fails here.
        val telematics = model.getTelematicsData(TelematicsDataLoadParams(equipmentId = "100567", simId = "SIM2", transactionId = "2001")).getOrThrow()
        val light = telematics!!.telematics.getOrThrow()!!.lightStatus
        // The cast fails the test if the light status arrives as another TelematicsStatus kind.
        assertEquals("OFF", (light as TelematicsStatus.TelemetryDateTime).value)
    }

    private object NoCrashReports : CrashReportService {
        override fun enable(turnedOn: Boolean) {}
        override fun logException(throwable: Throwable) {}
        override fun saveExceptionMessage(message: String) {}
        override fun logScreen(screenName: String) {}
        override fun logMessage(message: String) {}
        override fun setUserId(userId: String) {}
        override fun setCustomKey(key: String, value: String) {}
        override fun clearExceptions() {}
        /**
         * Returns a new empty list on every call, so code that reads saved exception messages sees
         * none.
         */
        override fun getExceptionMessages() = emptyList<ExceptionMessage>()
    }
}
