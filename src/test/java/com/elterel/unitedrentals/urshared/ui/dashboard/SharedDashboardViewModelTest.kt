/*
 * Runs the dashboard, dashboard-editor, branch and jobsite view models against a local
 * BackendServer that serves sample.json. The Koin graph gets TransactionsRepositoryTest's
 * appBindings plus dashboardBindings. Each test signs in through LoginService, gets view models
 * from the global Koin, starts a load, then calls idleUntil, which drives the Robolectric main
 * looper until the state settles. texts flattens view data into plain strings for the assertions.
 * The editor test saves a changed layout through DashboardConfigurationService and reads it back
 * through new editor instances.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import android.os.Looper
import com.elterel.unitedrentals.dashboard.newdashbo.EditDashboardViewModel
import com.elterel.unitedrentals.shared.BusTermsNavigationDelegate
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationService
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import com.elterel.unitedrentals.urshared.transactions.TransactionsRepositoryTest
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsComposer
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsComposer
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder
import com.elterel.unitedrentals.util.AndroidSharedCurrencyFormatter
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The dashboard jobs on the app's Koin graph against the backend stand-in: the home dashboard
 * (SharedDashboardViewModel composes the widgets from the account's equipment, invoices, alerts and
 * branches), editing it (EditDashboardViewModel), and the branch and jobsite pages its links open.
 */
@RunWith(AndroidJUnit4::class)
class SharedDashboardViewModelTest {
    private lateinit var backend: BackendServer

    /** The dashboard lines of urshared ui/di/UiModule.kt and koinmodules/ViewModelModule.kt (not in the build yet), di/SharedModule's formatter and terms hook, the sign-in client's token. */
    private val dashboardBindings = module {
        // single entries share one instance for the whole test, while factory entries build a new
        // object on every get.
        single<SharedCurrencyFormatter> { AndroidSharedCurrencyFormatter() }
        single<AuthenticationTokenProvider> { object : AuthenticationTokenProvider { override suspend fun provide() = "registration-token" } }
        single<TermsNavigationDelegate> { BusTermsNavigationDelegate(TermsRequiredBus()) }
        single { DashboardStateCache() }
        single { SmartBriefingEquipmentSheetComposer(get(), get()) }
        single { SmartBriefingMissingPoSheetComposer(get(), get(), get()) }
        single { DashboardComposer(get(), get(), get(), get(), get(), get()) }
        single { FilterChangeNotifier(get(), get()) }
        single { FilterStore(get(), get()) }
        single { RefreshDashboardUseCase(get()) }
        single { InvoiceFilterChangeNotifier() }
        single { InvoiceFilterStore(get(), get()) }
        single { InvoicesListStateHolder(get(), get()) }
        single { InvoiceRowDataMapper(get(), get(), get()) }
        // A factory, so every get builds an editor that loads the saved configuration again; the
        // edit test relies on this to reopen the screen.
        factory { EditDashboardViewModel(get()) }
        single { BranchDetailsComposer(get(), get()) }
        single { BranchDetailsStateCache() }
        factory { BranchDetailsViewModel(get(), get(), get()) }
        single { JobsiteDetailsComposer(get(), get()) }
        single { JobsiteDetailsStateCache() }
        factory { JobsiteDetailsViewModel(get(), get(), get()) }
        // Twelve constructor arguments, all resolved from the combined graph.
        factory { SharedDashboardViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }

    @Before
    fun setUp() {
        // The relative path depends on whether tests run from the module or from the project root.
        // If neither file exists, first throws NoSuchElementException.
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        // Carries this run's port; tearDown clears it so it does not leak into later tests.
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        // A TransactionsRepositoryTest is created only to reach its appBindings module.
        // loadKoinModules requires a Koin container that is already started.
        loadKoinModules(listOf(TransactionsRepositoryTest().appBindings, dashboardBindings))
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    /**
     * Walks the view data recursively: a TextViewData gives its text, a SharedViewData's declared
     * fields are opened by reflection and walked, lists are flattened, and anything else gives
     * nothing. The resulting order follows getDeclaredFields and the order of each list, and the
     * positional checks below depend on that order.
     */
    private fun texts(viewData: Any?): List<String> = when (viewData) {
        is TextViewData -> listOf(viewData.text)
        is SharedViewData -> viewData.javaClass.declaredFields.flatMap { field -> field.isAccessible = true; texts(field.get(viewData)) }
        is List<*> -> viewData.flatMap { texts(it) }
        else -> emptyList()
    }

    private fun signIn() = runBlocking {
        // getOrThrow stops the test at a failed sign-in instead of at a later, less clear
        // assertion.
        GlobalContext.get().get<LoginService>().login(Credentials("jane@acme.example", "Passw0rd1")).getOrThrow()
    }

    /**
     * Polls for up to 20 s. Each round runs the pending main-looper tasks and then sleeps 20 ms so
     * work on background threads can move forward. It returns silently at the deadline and leaves
     * the failure to the assertions that follow.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun signedInUserSeesTheDashboardWidgetsOfTheDefaultAccount() {
        signIn()
        val viewModel = GlobalContext.get().get<SharedDashboardViewModel>()

        viewModel.loadDashboard()
        // Stops once the state is anything other than Initial or Loading, which includes Error;
        // the next assertion tells those outcomes apart.
        idleUntil { viewModel.uiState.value.let { it !is UiState.Initial && it !is UiState.Loading } }

        val state = viewModel.uiState.value
        assertTrue("$state", state is UiState.Content)
        val shown = texts((state as UiState.Content).data)
        // account 100001: the equipment tiles, its unpaid invoices and the upcoming reservation
        assertEquals(shown.toString(), "4", shown[shown.indexOf("On rent") - 1])
        assertEquals(shown.toString(), "2", shown[shown.indexOf("Unpaid invoices") - 1])
        assertTrue(shown.toString(), "Scissor lift 19 ft electric" in shown)
        // The same load also fills the upcoming-equipment sheet state.
        assertTrue(viewModel.upcomingEquipmentSheetUiState.value is UiState.Content)
    }

    @Test
    fun anEditedDashboardIsKeptUntilRestoredToDefault() {
        signIn()
        val koin = GlobalContext.get()
        val editor = koin.get<EditDashboardViewModel>()
        // The editor starts loading when it is created, so the test only waits.
        idleUntil { !editor.uiState.value.isLoading }
        val defaultWidgets = editor.uiState.value.activeWidgets
        // The later ordering check depends on ALERTS being among the defaults.
        assertTrue("$defaultWidgets", DashboardComponent.ALERTS in defaultWidgets)

        editor.removeWidget(DashboardComponent.ALERTS)
        // Puts ALERTS back at index 0. Traced with defaults [X, ALERTS, UPCOMING_EQUIPMENT, Y],
        // the active list becomes [ALERTS, X, Y] and moreWidgets holds UPCOMING_EQUIPMENT.
        editor.moveWidgetToActive(DashboardComponent.ALERTS, 0)
        editor.removeWidget(DashboardComponent.UPCOMING_EQUIPMENT)
        editor.saveOnClose()
        val service = koin.get<DashboardConfigurationService>()
        // saveOnClose finishes later, so the test polls the stored configuration, reading it with
        // sendAnalytics = false, until the removed widget is gone.
        idleUntil { DashboardComponent.UPCOMING_EQUIPMENT !in runBlocking { service.getDashboardConfiguration(sendAnalytics = false) } }

        // A new editor from the factory reads the saved layout, not the first editor's in-memory
        // state.
        val reopened = koin.get<EditDashboardViewModel>()
        idleUntil { !reopened.uiState.value.isLoading }
        assertEquals(listOf(DashboardComponent.ALERTS) + (defaultWidgets - DashboardComponent.ALERTS - DashboardComponent.UPCOMING_EQUIPMENT), reopened.uiState.value.activeWidgets)
        assertEquals(listOf(DashboardComponent.UPCOMING_EQUIPMENT), reopened.uiState.value.moreWidgets)

        reopened.restoreToDefault()
        // An entry in closeScreen's replay cache marks that the restore has finished.
        idleUntil { reopened.closeScreen.replayCache.isNotEmpty() }
        val afterRestore = koin.get<EditDashboardViewModel>()
        idleUntil { !afterRestore.uiState.value.isLoading }
        // A third editor loads the restored configuration, which must equal the defaults read at
        // the start.
        assertEquals(defaultWidgets, afterRestore.uiState.value.activeWidgets)
    }

    @Test
    fun branchPageShowsTheBranchAndTheAccountsEquipmentThere() {
        signIn()
        val viewModel = GlobalContext.get().get<BranchDetailsViewModel>()
        viewModel.loadBranchDetails("B01")
        // Error also ends the wait, but the cast at the next read then throws ClassCastException.
        idleUntil { viewModel.uiState.value is UiState.Content || viewModel.uiState.value is UiState.Error }

        assertEquals("Dallas North", viewModel.title.value)
        val shown = texts((viewModel.uiState.value as UiState.Content).data)
        // Uses contains, because the equipment name may be part of a longer text.
        assertTrue(shown.toString(), shown.any { it.contains("Scissor lift 19 ft electric") })
    }

    @Test
    fun branchPageLoadedAgainWhileLoadingShowsTheBranch() {
        signIn()
        val viewModel = GlobalContext.get().get<BranchDetailsViewModel>()
        // The screen composed again (say, the device turned) loads again; the first load is cancelled.
        viewModel.loadBranchDetails("B01")
        // A second load starts while the first is still pending.
        viewModel.loadBranchDetails("B01")
        idleUntil { viewModel.uiState.value is UiState.Content || viewModel.uiState.value is UiState.Error }

        // Checked first, so a failure shows the state; the cancelled first load must not leave an
        // Error behind.
        assertTrue("${viewModel.uiState.value}", viewModel.uiState.value is UiState.Content)
        assertEquals("Dallas North", viewModel.title.value)
    }

    @Test
    fun jobsitePageShowsTheJobsiteAndItsEquipment() {
        signIn()
        // The page is opened from the dashboard, whose load keeps the account's jobsites.
        val dashboard = GlobalContext.get().get<SharedDashboardViewModel>().apply { loadDashboard() }
        // The jobsite page is opened only after the dashboard has reached Content.
        idleUntil { dashboard.uiState.value is UiState.Content }
        val viewModel = GlobalContext.get().get<JobsiteDetailsViewModel>()
        viewModel.loadJobsiteDetails("J1")
        idleUntil { viewModel.uiState.value is UiState.Content || viewModel.uiState.value is UiState.Error }

        // The message shows the state when the title does not match, for example when the load
        // ended in Error.
        assertEquals("${viewModel.uiState.value}", "Tower Site", viewModel.title.value)
        val shown = texts((viewModel.uiState.value as UiState.Content).data)
        assertTrue(shown.toString(), shown.any { it.contains("Light tower 4000W") })
    }
}
