/*
 * Builds the app's main Compose navigation graph. It is a NavHost that starts at "initialTab",
 * which immediately replaces itself with "dashboard_tab", and it also registers the tab, detail,
 * filter, account-selector and access-restricted destinations. MainAppNavigation creates a few
 * shared MutableState holders: a flag that hides tab content while the account selector is up, the
 * equipment search text, and the restriction state. It hands the same instances to the route
 * builders, so a write in one place is seen by every destination that reads them. InitNavigation
 * turns tab events into navigation. AccessRestrictedCheck redirects to or away from
 * "access_restricted" whenever the restriction or the current back stack entry changes. Most
 * detail routes read string arguments and pop back when a required one is missing, and shared
 * helpers supply the slide transitions.
 */
package com.elterel.unitedrentals.customviews.navigation

import android.content.Intent
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.accounts.view.AccountSelectorScreen
import com.elterel.unitedrentals.accounts.view.EmployeeAccountSelectorScreen
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.dashboard.newdashbo.EditDashboardScreen
import com.elterel.unitedrentals.dashboard.newdashbo.NewDashboardScreen
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.digitalkeys.DigitalKeyNearbyScreen
import com.elterel.unitedrentals.eam.navigation.gotoManageEquipmentAccess
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.detail.accountingcodes.view.AccountingCodesScreen
import com.elterel.unitedrentals.equipment.detail.contract.view.ContractDetailsScreen
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.HoursUsedScreen
import com.elterel.unitedrentals.equipment.detail.itemdetails.views.RentalDetailsScreen
import com.elterel.unitedrentals.equipment.detail.ratecalendar.view.RateCalendarScreen
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.views.EquipmentAlertsScreen
import com.elterel.unitedrentals.equipment.detail.telematics.views.TelematicsScreen
import com.elterel.unitedrentals.equipment.detail.view.rental.DeliveryHistoryScreen
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.ReservationDetailsScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.ReservationScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationConfirmationScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationItemsScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationScreen
import com.elterel.unitedrentals.equipment.extend.view.ExtendEquipmentScreen
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import com.elterel.unitedrentals.equipment.filters.contractid.ContractIdFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItemView
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByListItem
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByListItemView
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderListItemView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalCounterListItemView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalNameSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.rentals.RentalSelectorListItem
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterListItem
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.status.StatusListItemView
import com.elterel.unitedrentals.equipment.lighttower.views.LightTowerControlScreen
import com.elterel.unitedrentals.equipment.list.views.NewEquipmentListScreen
import com.elterel.unitedrentals.equipment.requestpickup.navigation.gotoPickupRequestProcess
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.helpers.InvoiceOpeningCoordinator
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.views.EditPoTransactionScreen
import com.elterel.unitedrentals.invoices.views.InvoiceDetailsScreen
import com.elterel.unitedrentals.invoices.views.InvoicesScreen
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.login.shared.AccessRestrictedScreen
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem
import com.elterel.unitedrentals.ocr.viewmodel.OcrViewModel
import com.elterel.unitedrentals.ocr.views.OcrScreen
import com.elterel.unitedrentals.ors.views.RentMarketplaceScreen
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.requestservice.navigation.gotoRequestServiceProcess
import com.elterel.unitedrentals.requestservice.navigation.gotoViewRequestServiceDetails
import com.elterel.unitedrentals.settings.addusertoaccount.navigation.gotoAddUserToAccount
import com.elterel.unitedrentals.settings.views.SettingsScreen
import com.elterel.unitedrentals.smartdashboard.screen.BranchDetailScreen
import com.elterel.unitedrentals.smartdashboard.screen.JobsiteDetailsScreen
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Root composable of the graph. currentTab is written by InitNavigation from currentTabFlow and
 * read by many detail screens for their current value. AccessRestrictedCheck and InitNavigation
 * are composed ahead of the NavHost, so their effects are registered in the same composition that
 * first shows the graph.
 */
@Composable
fun MainAppNavigation(
    currentTabFlow: SharedFlow<Pair<MainTab, Boolean>>,
    navController: NavHostController,
    wasLocationPermissionDisallowed: Boolean = false,
    swipeRefreshContainerBinding: SwipeRefreshContainerBinding,
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView>,
    newIntent: SharedFlow<Intent>,
    accountChangeEvent: SharedFlow<Unit>,
    currentTab: MutableState<MainTab>
) {
    // Passed to the builders as showAccountSelector or showSelectAccountScreen. InitNavigation
    // sets it from each tab event, and the account selector resets it to false when it closes or
    // leaves composition. While it is true, the tab routes that check it render nothing.
    val navigationFlag = remember {
        mutableStateOf(false)
    }
    // Equipment search text shared by the equipment list and InitNavigation. It starts empty and
    // is reset to "" on every account change event.
    val filterText = remember {
        mutableStateOf<String>("")
    }
    // Resolved from the current Koin scope inside remember keyed on that scope, so the lookup runs
    // once per scope instead of on every recomposition.
    val checker =
        currentKoinScope().run { remember(this) { this.get<AccessRestrictedChecker>() } }
    // Resolved the same way as the checker and used only to decide which failures of the access
    // check are swallowed.
    val errorHandler = currentKoinScope().run { remember(this) { this.get<ErrorHandler>() } }
    // Written only by the restriction collector in AccessRestrictedCheck. It is read by
    // accessRestrictedNavigation and by the dashboard route, which shows the restricted screen in
    // place of the dashboard while it is true.
    val isRestricted = remember { mutableStateOf(false) }

    AccessRestrictedCheck(checker, errorHandler, isRestricted, navController)

    // The shared flag is handed over as showAccountSelector, and the equipment search text is
    // cleared from accountChangeEvent here.
    InitNavigation(
        currentTabFlow,
        currentTab,
        navigationFlag,
        navController,
        filterText,
        accountChangeEvent
    )

    // Destinations are matched by their route strings. The start route exists only to forward to
    // "dashboard_tab".
    NavHost(navController = navController, startDestination = "initialTab") {
        initialNavigationScreen(navController)

        // Receives the shared flag so that closing the selector makes the tab content visible
        // again.
        gotoAccountSelector(currentTab, navController, navigationFlag)

        gotoEmployeeAccountSelector(navController)

        gotoAccountingCodes(navController, currentTab)

        gotoAlerts(currentTab = currentTab, navController)

        gotoBranchDetails(navController)

        gotoContractDetails(this, navController, currentTab)

        gotoEditDashboard(navController)

        // The dashboard is the only route given isRestricted directly, so it can render the
        // restricted screen inline.
        gotoDashboard(
            wasLocationPermissionDisallowed,
            navController,
            navigationFlag,
            isRestricted
        )

        gotoDeliveryHistory(navController, currentTab)

        gotoDigitalKeyNearby(navController)

        // The same filterText instance is shared with InitNavigation, which is why an account
        // change empties the visible search box.
        gotoEquipmentList(navController, filterText, navigationFlag)

        gotoFilterContract(navController)

        gotoFilterEquipmentName(navController)

        gotoFilterJobsite(navController)

        gotoFilterOrderedBy(navController,)

        gotoFilterPurchaseOrder(navController)

        gotoFilterStatusScreen(navController)

        gotoHoursUsed(currentTab, navController)

        // Takes only the shared flag. The invoices screen gets its deep-link arguments from the
        // back stack entry, not a navController.
        gotoInvoices(navigationFlag)

        gotoInvoiceDetails(currentTab, navController, navigationFlag)

        gotoJobsiteDetails(navController)

        gotoRentMarketplace(
            navController,
            swipeRefreshContainerBinding,
            rentMarketplaceWebViewState,
            navigationFlag,
            newIntent
        )

        // These transaction builders take the graph builder as an explicit argument (this) instead
        // of being extensions on it.
        gotoRental(this, navController, currentTab)

        gotoRentalDetails(this, navController, currentTab)

        gotoReservation(this, navController, currentTab)

        gotoReservationDetails(this, navController, currentTab)

        gotoSettings(navigationFlag, navController)

        // This and the following request-service and add-user builders come from other feature
        // packages and register into this same graph.
        gotoPickupRequestProcess(navController)

        gotoRequestServiceProcess(navController)

        gotoViewRequestServiceDetails(navController)

        gotoTelematics(currentTab, navController)

        gotoVerifyReservation(this, navController, currentTab)

        gotoVerifyReservationConfirmation(this, navController, currentTab)

        gotoVerifyReservationItems(this, navController, currentTab)

        gotoOcrView(navController)

        gotoRateCalendar(navController)

        gotoAddUserToAccount(navController)

        // Registers the destination that accessRestrictedNavigation navigates to and pops.
        gotoAccessRestrictedScreen(navController)

        gotoEditPo(navController, currentTab)

        gotoExtendEquipment(navController)

        gotoLightTowerControl(navController)

        gotoManageEquipmentAccess(navController)
    }
}

/**
 * Runs three effects against the NavHost back stack. The first collects restriction events, the
 * second triggers one access check, and the third re-evaluates navigation whenever the current
 * entry changes. The first and third both call accessRestrictedNavigation, so a restriction change
 * and a destination change each lead to the same redirect rules.
 */
@Composable
private fun AccessRestrictedCheck(
    checker: AccessRestrictedChecker,
    errorHandler: ErrorHandler,
    isRestricted: MutableState<Boolean>,
    controller: NavHostController
) {
    // Held as State so the effects below read the latest back stack entry when they run, not the
    // one from when they started.
    val state = controller.currentBackStackEntryAsState()
    // Keyed on Unit, so it runs once for the lifetime of this composable. Each emitted value is
    // stored first, so the redirect call right after it sees the new restriction.
    LaunchedEffect(Unit) {
        checker.isAccountRestrictedEvent().collectLatest { restricted ->
            isRestricted.value = restricted
            accessRestrictedNavigation(
                state.value,
                controller,
                isRestricted
            )
        }
    }

    // Launched after the collector above, in composition order, so the collector is already
    // started when the check begins.
    // Without a session (no stored profile) the check fails as SESSION_EXPIRED: that is notified as an expired
    // session, which takes the user to sign-in. Other errors are not this check's to handle.
    LaunchedEffect(Unit) {
        // The returned value is not used. In this composable the restriction state changes only
        // through the collector above.
        runCatching { checker.checkAccessPermission() }
            .onFailure { if (!errorHandler.isUnAuthorized(it)) throw it }
    }

    // Re-evaluate the restriction whenever the current destination changes
    LaunchedEffect(
        key1 = state.value,
    ) {
        // Keyed on the current entry, so every navigation restarts this effect. Example: while
        // restricted, navigating to "invoices_tab" redirects to "access_restricted", but opening
        // "account_selector" is left alone.
        accessRestrictedNavigation(
            state.value,
            controller,
            isRestricted
        )
    }
}

// Leaves the restricted screen once access is granted again, and sends the user there
// while access is restricted (the account selector stays reachable).
internal fun accessRestrictedNavigation(
    currentBackStackEntry: NavBackStackEntry?,
    navController: NavHostController,
    isRestricted: MutableState<Boolean>
) {
  // A null entry, such as an empty back stack, gives a null route. A null route matches neither of
  // the exempt routes below, so it is still redirected while restricted.
  val route = currentBackStackEntry?.destination?.route
  // Access was granted while the restricted screen is on top, so popping it reveals the
  // destination beneath.
  if (route == "access_restricted" && !isRestricted.value) {
    navController.popBackStack()
    return
  }
  // Both exemptions matter. "account_selector" lets the user switch to another account, and
  // skipping "access_restricted" keeps repeated evaluations from pushing it again on top of
  // itself.
  if (isRestricted.value && route != "account_selector" && route != "access_restricted") {
    // navigateSafely is an extension brought into scope by with(NavigationUtils). Here it is
    // called with a zero debounce duration.
    with(NavigationUtils) {
      navController.navigateSafely("access_restricted", debounceDuration = 0L)
    }
  }
}

/**
 * Registers the start destination, which shows no content and only forwards to the dashboard.
 */
private fun NavGraphBuilder.initialNavigationScreen(navController: NavHostController) {
  composable("initialTab") { backStackEntry ->
    // Back presses are swallowed on the initial screen.
    BackHandler { }
    // Keyed on the entry, so the forward runs once per entry. popUpTo with inclusive removes
    // "initialTab" itself, so pressing back from the dashboard cannot land on it and trigger the
    // forward again.
    LaunchedEffect(backStackEntry) {
      navController.navigate("dashboard_tab") {
        popUpTo("initialTab") { inclusive = true }
      }
    }
  }
}

/**
 * Connects external tab and account events to navigation and shared state, and applies the soft
 * input mode for the current tab.
 */
@Composable
private fun InitNavigation(
    currentTabFlow: SharedFlow<Pair<MainTab, Boolean>>,
    currentTab: MutableState<MainTab>,
    showAccountSelector: MutableState<Boolean>,
    navController: NavHostController,
    equipmentSearchText: MutableState<String>,
    accountChangeEvent: SharedFlow<Unit>
) {
  // For each event, the tab and the selector flag are written before navigating. An event with a
  // true flag therefore makes the target tab render empty until the selector closes.
  // launchSingleTop prevents a duplicate copy when the tab's route is already on top.
  LaunchedEffect(Unit) {
    currentTabFlow.collectLatest { (tab, showSelector) ->
      currentTab.value = tab
      showAccountSelector.value = showSelector
      navController.navigate(tab.route) { launchSingleTop = true }
    }
  }
  // Any account change empties the equipment search text. The event's value itself carries
  // nothing.
  LaunchedEffect(Unit) {
    accountChangeEvent.collectLatest {
      equipmentSearchText.value = ""
    }
  }
  // Runs on every recomposition with the current tab. Its effect only restarts when the tab value
  // changes.
  SoftInputModeForRentMarketPlace(currentTab.value)
}

/**
 * The dashboard route renders nothing while the account selector flag is set. While restricted, it
 * shows the restricted screen in place of the dashboard.
 */
private fun NavGraphBuilder.gotoDashboard(
    wasLocationPermissionDisallowed: Boolean,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
    isRestricted: State<Boolean>?
) {
  composable("dashboard_tab") { backStackEntry ->
    if (showSelectAccountScreen.value) return@composable
    // A null State is treated as not restricted, so the dashboard is shown.
    if (isRestricted != null && isRestricted.value) {
      AccessRestrictedScreen(navController)
      return@composable
    }
    // The back stack entry is passed along, so the dashboard can use entry-scoped owners.
    NewDashboardScreen(navController, wasLocationPermissionDisallowed, backStackEntry)
  }
}

private fun NavGraphBuilder.gotoEditDashboard(navController: NavHostController) {
  slideHorizontallyComposable("edit_dashboard") {
    EditDashboardScreen(navController)
  }
}

/**
 * Opens jobsite details from either the route or a deep link.
 */
private fun NavGraphBuilder.gotoJobsiteDetails(navController: NavHostController) {
  composable(
    route = "jobsite_details/{jobsiteId}",
    deepLinks = NavigationDeepLinksPatterns.Jobsites.details,
    arguments = NavigationArgumentsPatterns.Jobsites.details
  ) {
    val jobsiteId = it.arguments?.getString("jobsiteId")
    // A null or blank id pops this entry and composes no screen.
    if (jobsiteId.isNullOrBlank()) {
      navController.popBackStack()
      return@composable
    }
    JobsiteDetailsScreen(navController, jobsiteId)
  }
}

/**
 * Same pattern as jobsite details, keyed on branchId.
 */
private fun NavGraphBuilder.gotoBranchDetails(navController: NavHostController) {
  composable(
    route = "branch_details/{branchId}",
    deepLinks = NavigationDeepLinksPatterns.Branches.details,
    arguments = NavigationArgumentsPatterns.Branches.details
  ) {
    val branchId = it.arguments?.getString("branchId")
    if (branchId.isNullOrBlank()) {
      navController.popBackStack()
      return@composable
    }
    BranchDetailScreen(navController, branchId)
  }
}

/**
 * The equipment tab can also be reached by deep link. Its arguments are turned into a filter input
 * for the list.
 */
private fun NavGraphBuilder.gotoEquipmentList(
    navController: NavHostController,
    equipmentSearchText: MutableState<String>,
    showSelectAccountScreen: MutableState<Boolean>
) {
  composable(
    route = "equipment_tab",
    deepLinks = NavigationDeepLinksPatterns.Equipment.equipmentList,
    arguments = NavigationArgumentsPatterns.Equipment.equipmentList
  ) { backStackEntry ->
    if (showSelectAccountScreen.value) return@composable
    // The shared search text state is passed in, not copied, so clearing it in InitNavigation
    // updates this screen.
    NewEquipmentListScreen(
        backStackEntry = backStackEntry,
        deepLinkFilterInput = NavigationArgumentsPatterns.Equipment.args(backStackEntry),
        equipmentSearchText = equipmentSearchText,
        navController = navController
    )
  }
}

/**
 * Sets the window's soft input mode per tab, and restores the previous mode when the tab changes
 * or this leaves composition.
 */
@Composable
private fun SoftInputModeForRentMarketPlace(currentTab: MainTab) {
    val activity = LocalActivity.current
    // With no activity in scope there is no window, and nothing is changed.
    val window = activity?.window ?: return

    DisposableEffect(currentTab) {
        // Captured before this effect changes the mode, so onDispose can put it back.
        val initialSoftInputMode = window.attributes.softInputMode

        // ADJUST_RESIZE makes the window shrink above the keyboard on the rent marketplace tab.
        // Every other tab uses ADJUST_PAN, which shifts the content instead.
        if (currentTab == MainTab.RENT_MARKETPLACE) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        } else {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }

        // Keyed on the tab, so a switch from RENT_MARKETPLACE to another tab first restores the
        // captured mode here. The new effect then captures that restored mode and applies
        // ADJUST_PAN.
        onDispose {
            window.setSoftInputMode(initialSoftInputMode)
        }
    }
}

/**
 * Registers the invoices tab. The positional arguments are route, then argument list, then deep
 * links.
 */
private fun NavGraphBuilder.gotoInvoices(showSelectAccountScreen: MutableState<Boolean>) {
    composable(
        "invoices_tab",
        NavigationArgumentsPatterns.Invoices.base,
        NavigationDeepLinksPatterns.Invoices.base,
    )
    {
        // Hidden while the account selector flag is set. Deep-link arguments are read from the
        // entry only when the screen is shown.
        if (showSelectAccountScreen.value) return@composable

        InvoicesScreen(
            deepLinkArgs = NavigationArgumentsPatterns.Invoices.args(it)
        )
    }
}

/**
 * Argument names read from the invoice details entry, from the route or a deep link.
 */
private const val invoiceIdKey = "invoiceId"

private const val invoiceSeqKey = "invoiceSeq"

private fun NavGraphBuilder.gotoInvoiceDetails(
    currentTab: State<MainTab>,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
) {
    // No argument list is given, so the ids are read as plain strings from the entry's arguments.
    slideVerticallyComposable(
        NavigationRoutes.INVOICE_DETAILS,
        deepLinks = NavigationDeepLinksPatterns.InvoiceDetails.base
    ) { backstackEntry ->
        val invoiceId = backstackEntry.arguments?.getString(invoiceIdKey)
        val invoiceSeq = backstackEntry.arguments?.getString(invoiceSeqKey)
        // Effect key built from both ids, so a new pair restarts the effect below.
        val deeplinkKey = "$invoiceId-$invoiceSeq"
        // Both ids must be present and non-blank. Otherwise the else branch pops this entry.
        if (!invoiceId.isNullOrBlank() && !invoiceSeq.isNullOrBlank()) {
            // koinViewModel resolves these against the current ViewModelStoreOwner, which inside a
            // NavHost destination is this back stack entry.
            val invoicesViewModel = koinViewModel<NativeInvoicesViewModel>()
            val surchargeViewModel = koinViewModel<SurchargeViewModel>()
            val paymentViewModel = koinViewModel<PaymentViewModel>()
            val navigationViewModel = koinViewModel<NavigationViewModel>()

            // Coroutines the coordinator starts on this scope are cancelled when this destination
            // leaves composition.
            val deeplinkScope = androidx.compose.runtime.rememberCoroutineScope()
            // Keyed on all five inputs, so a new coordinator is built only when one of them
            // changes.
            val invoiceOpeningCoordinator =
                androidx.compose.runtime.remember(
                    invoicesViewModel,
                    surchargeViewModel,
                    paymentViewModel,
                    navigationViewModel,
                    deeplinkScope,
                ) {
                    InvoiceOpeningCoordinator(
                        scope = deeplinkScope,
                        invoicesViewModel = invoicesViewModel,
                        surchargeViewModel = surchargeViewModel,
                        paymentViewModel = paymentViewModel,
                        navigationViewModel = navigationViewModel,
                    )
                }
            // The result tells whether quick pay was shown. If the invoice is not found in the
            // cache the entry is popped, and no extra navigation is done on success.
            LaunchedEffect(deeplinkKey) {
                val quickPayShown =
                    invoiceOpeningCoordinator.openInvoiceDetails(
                        deeplinkKey,
                        onInvoiceNotFoundInCache = {
                            navController.popBackStack()
                        },
                        onNavigate = {},
                    )

                // When quick pay was not shown, the PDF of the currently selected invoice is
                // opened. With no selected invoice, the entry is popped.
                if (!quickPayShown) {
                    val selectedInvoice = invoicesViewModel.selectedItem.value
                    selectedInvoice?.let {
                        invoicesViewModel.onViewPdfClicked(it)
                    } ?: run {
                        navController.popBackStack()
                    }
                }
            }

            // The state holder itself is passed, so the screen observes later changes to the
            // selection.
            val selectedItem = invoicesViewModel.selectedItem
            val pdfIsLoading = invoicesViewModel.pdfIsLoading.collectAsState()
            val invoicePdf = remember { mutableStateOf<ReportableErrorViewData?>(null) }
            val activity = androidx.activity.compose.LocalActivity.current
            // Collects payment events for as long as this destination is composed. Each event
            // opens the payment URL in CustomTabsActivity.
            LaunchedEffect(Unit) {
                invoicesViewModel.gotoPaymentAfterPdfLoadedEvent.sharedFlow.collect {
                    // Without an activity the event is dropped and collection continues.
                    if (activity == null) return@collect
                    val intent = Intent(activity, com.elterel.unitedrentals.ors.CustomTabsActivity::class.java)
                        .apply {
                            action = com.elterel.unitedrentals.ors.CustomTabsActivity.ACTION_LOAD_PAYMENT_URL
                            putExtra(PAYMENT_URL_KEY, it.paymentUrl)
                            putExtra(INVOICE_ID_KEY, it.invoiceId)
                            // NO_ANIMATION is always set, and NEW_TASK is added only when
                            // hasClickedNativePayment is true. Example: when it is false, the
                            // flags are NO_ANIMATION alone.
                            addFlags(
                                Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    or (if (invoicesViewModel.hasClickedNativePayment) Intent.FLAG_ACTIVITY_NEW_TASK else 0),
                            )
                        }
                    // The view model is told payment started after the activity is launched.
                    // overridePendingTransition(0, 0) right after startActivity suppresses the
                    // transition for that launch.
                    activity.startActivity(intent)
                    invoicesViewModel.onInitiatePaymentComplete()
                    activity.overridePendingTransition(0, 0)
                }
            }
            // Back pops this entry, and the PDF callback goes straight to the view model.
            InvoiceDetailsScreen(
                viewModel = invoicesViewModel,
                selectedItemState = selectedItem,
                invoicesDetailsViewCallbacks = com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks(
                    onBackClick = { navController.popBackStack() },
                    onViewPdfClicked = { item -> invoicesViewModel.onViewPdfClicked(item) },
                ),
                arePdfsLoading = pdfIsLoading,
                pdfLoadingError = invoicePdf,
            )
        } else {
            // Reached when either id is missing or blank, so nothing is rendered.
            navController.popBackStack()
        }
    }
}

// Bottom Tab: Settings
private fun NavGraphBuilder.gotoSettings(
    showSelectAccountScreen: MutableState<Boolean>,
    navController: NavHostController,
) {
    // Settings are shown only while the account selector flag is false.
    composable(
        route = "settings_tab",
    ) {
        if (!showSelectAccountScreen.value) {
            SettingsScreen(navController = navController)
        }
    }
}

// Rent Marketplace
private fun NavGraphBuilder.gotoRentMarketplace(
    navController: NavHostController,
    swipeLayoutView: SwipeRefreshContainerBinding,
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView>,
    showSelectAccountScreen: MutableState<Boolean>,
    newIntent: SharedFlow<Intent>,
) {
    // The rent marketplace tab, also reachable by deep link.
    composable(
        route = "rent_tab",
        deepLinks = NavigationDeepLinksPatterns.Rent.base,
    ) {
        // Injected from Koin on each composition. The effect below only uses the instance from its
        // first run, since it is keyed on Unit.
        val featureAvailabilityChecker: FeatureAvailabilityChecker = koinInject()
        LaunchedEffect(Unit) {
            // drop(1) skips the first emitted value, so only later values can cause a redirect.
            featureAvailabilityChecker.isLatestApiDown.drop(1).collect { isDown ->
                val backStackEntry = navController.currentBackStackEntry
                // Acts only when "rent_tab" is the current top entry, read at the time of each
                // emission.
                val isRentTabVisible =
                    backStackEntry?.destination?.route == "rent_tab"
                if (isRentTabVisible) {
                    // The decision on where to go is left to the checker, for the LATEST_API_ONLY
                    // feature.
                    featureAvailabilityChecker.checkAvailabilityAndGoTo(
                        feature = MaintainableFeature.LATEST_API_ONLY,
                        navController = navController,
                    )
                }
            }
        }

        if (!showSelectAccountScreen.value) {
            RentMarketplaceScreen(
                navController = navController,
                swipeRefreshLayoutState = remember { mutableStateOf(swipeLayoutView.root) },
                rentMarketplaceWebViewState = rentMarketplaceWebViewState,
                newIntent = newIntent,
            )
        }
    }
}

/**
 * The account selector sheet slides vertically and is also reachable by deep link.
 */
private fun NavGraphBuilder.gotoAccountSelector(
    currentTab: State<MainTab>,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
) {
    slideVerticallyComposable(
        route = "account_selector",
        deepLinks = NavigationDeepLinksPatterns.AccountSelector.base,
    ) {
        accountSelectorContent(showSelectAccountScreen, navController, currentTab, it)
    }
}

/**
 * Chooses between the employee and the regular selector. It always resets the shared flag when it
 * leaves composition.
 */
@Composable
private fun accountSelectorContent(
    isSharedSheet: MutableState<Boolean>,
    navController: NavHostController,
    selectedSettingsTab: State<MainTab>,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    // Whether the user is an employee is read once and remembered, so the rest
    // of the body branches on a local Boolean.
    val profileInteractor: ProfileInteractor = koinInject()
    // A null profile yields false, so such a user gets the regular selector.
    val isEmployee = remember { profileInteractor.getUserProfile()?.isEmployee == true }

    // The reset runs on any removal, including a system back press, so the tab content reappears
    // even when neither close callback ran.
    DisposableEffect(Unit) {
        onDispose {
            isSharedSheet.value = false
        }
    }

    if (isEmployee) {
        val accountChangeBus: AccountChangeBus = koinInject()
        val viewModel: EmployeeAccountSelectorViewModel = koinViewModel()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Ignores further selections while one is being processed.
        val isProcessing = remember { mutableStateOf(false) }
        // For employees, the selector opens within this same route.
        EmployeeAccountSelectorScreen(
            navController = navController,
            onClose = remember(isSharedSheet, navController) {
                {
                    isSharedSheet.value = false
                    navController.popBackStack()
                }
            },
            onAccountSelected = remember(lifecycleOwner, viewModel, isSharedSheet, navController, accountChangeBus) {
                { accountId: String ->
                    if (!isProcessing.value) {
                        // Set before launching, so a second tap arriving before the coroutine
                        // starts is ignored.
                        isProcessing.value = true
                        // The coroutine runs in the lifecycle scope of the local lifecycle owner,
                        // which in a NavHost destination is this back stack entry.
                        lifecycleOwner.lifecycle.coroutineScope.launch {
                            runAccountSwitch(
                                isSharedSheet,
                                navController,
                                isProcessing,
                                viewModel,
                                accountId,
                                accountChangeBus,
                            )
                        }
                    }
                }
            },
            viewModel = viewModel,
        )
    } else {
        // Reads the current tab value when composing, so the regular selector is recomposed when
        // the tab changes.
        val selectedTab = selectedSettingsTab.value
        AccountSelectorScreen(
            currentTab = selectedTab,
            navController = navController,
            onBack = remember(isSharedSheet, navController) {
                {
                    isSharedSheet.value = false
                    navController.popBackStack()
                }
            },
        )
    }
}

/**
 * A separate employee selector route with no deep link. Unlike the sheet above, it does not touch
 * the shared flag.
 */
private fun NavGraphBuilder.gotoEmployeeAccountSelector(
    navController: NavHostController,
) {
    slideVerticallyComposable(
        route = "employee_account_selector",
    ) { navBackStackEntry ->
        employeeAccountSelectorContent(navController, navBackStackEntry)
    }
}

@Composable
private fun employeeAccountSelectorContent(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    val accountChangeBus: AccountChangeBus = koinInject()
    val viewModel: EmployeeAccountSelectorViewModel = koinViewModel()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Ignores further selections while one is being processed.
    val isProcessing = remember { mutableStateOf(false) }

    // Same selection guard as the employee branch of the sheet, but with switchEmployeeAccount
    // instead of runAccountSwitch.
    EmployeeAccountSelectorScreen(
        navController = navController,
        onClose = remember(navController) { { navController.popBackStack() } },
        onAccountSelected =
            remember(
                lifecycleOwner,
                viewModel,
                navController,
                accountChangeBus,
            ) {
                { accountId: String ->
                    if (!isProcessing.value) {
                        // Marked before the launch, so taps that repeat before the switch
                        // coroutine starts are ignored.
                        isProcessing.value = true
                        lifecycleOwner.lifecycle.coroutineScope.launch {
                            switchEmployeeAccount(
                                navController,
                                isProcessing,
                                viewModel,
                                accountId,
                                accountChangeBus,
                            )
                        }
                    }
                }
            },
        viewModel =
            viewModel,
    )
}

// Shared filter container hosted by the filter screen destinations.
@Composable
private fun <T : DisplayFilterItem> FiltersContainerViewForComposable(
    model: BaseFilterSelectorViewModel<T>,
    headerTitleResId: Int,
    searchbarHintResId: Int,
    category: FilterCategory,
    tabName: String? = null,
    itemComposeView: @Composable (T, PaddingValues) -> Unit,
    controller: NavController,
) {
    // Loads the filter's selections once per entry into composition. The tab name is null for
    // routes without one.
    LaunchedEffect(key1 = Unit) {
        model.getFilterSelections(tabName)
    }
    val isTextSearchVisible = model.isTextSearchVisible
    // LiveData-backed states are null until the first value is observed.
    val itemsCountState: State<Int?> = model.itemsCountEvent.observeAsState()
    val remarksState: State< String?> = model.remarksEvent.observeAsState()
    val isLoadingState: State<Boolean?> = model.isLoadingEvent().observeAsState()
    val isViewEquipmentButtonEnabledState: State<Boolean?> = model.isViewEquipmentButtonEnabledEvent().observeAsState()
    // Local search text. It starts empty each time this destination is composed anew.
    val searchtext =  remember { mutableStateOf("") }
    // Created once with true and handed to the container together with the search text.
    val textChangeFlow = remember { MutableStateFlow(true) }
    val snapshotList = model.displayFilterItemsSnapshotList

    // The selection is applied for the category before popping, so the previous screen is already
    // updated when it is shown again.
    val onViewEquipmentButtonClick: () -> Unit = remember(model, category, controller) {
        {
            model.handleViewEquipmentButtonClicked(category)
            controller.popBackStack()
        }
    }

    // Clearing stays on this screen. It does not navigate.
    val onClearButtonClick = remember(model, category) {
        {
            model.clearSelections(category)
        }
    }

    // Cancel is reported before popping back, the same order as for the view button.
    val onCancelButtonClick: () -> Unit = remember(model, controller) {
        {
            model.handleCancelClicked()
            controller.popBackStack()
        }
    }

    // Remembered on the model, so the callback keeps its identity across recompositions.
    val onTextChange = remember(model) {
        { text: String ->
            model.filterByText(text)
        }
    }

    // Arguments are positional, so their order has to follow FiltersContainerView's parameter
    // order.
    FiltersContainerView(
        headerTitleResId,
        searchbarHintResId,
        isTextSearchVisible,
        searchtext,
        textChangeFlow,
        itemsCountState,
        remarksState,
        isViewEquipmentButtonEnabledState,
        isLoadingState,
        onViewEquipmentButtonClick,
        onClearButtonClick,
        onCancelButtonClick,
        snapshotList,
        itemComposeView,
        onTextChange)
}
/**
 * The status filter route has no tabName, so the container passes null to getFilterSelections.
 */
private fun NavGraphBuilder.gotoFilterStatusScreen(navController: NavHostController) {
    slideHorizontallyComposable(
        route = "filter_status",
        deepLinks = NavigationDeepLinksPatterns.Filters.status
    ) {
        val model: StatusFilterSelectorViewModel = koinViewModel()
        // The row callback is remembered on the model only, since it takes the tapped item as its
        // argument.
        FiltersContainerViewForComposable(model, R.string.status, searchbarHintResId = 0, category = FilterCategory.STATUS, itemComposeView = { statusListItem, padding ->
            val onItemSelectedClick = remember(model) {
                { item: StatusFilterListItem ->
                    model.onFilterSelected(item)
                }
            }
            StatusListItemView(
                statusListItem = statusListItem,
                padding = padding,
                onItemSelected = onItemSelectedClick,
            )
        }, controller = navController)
    }
}
/**
 * Declared public, unlike most builders here. The tabName path argument is passed through to the
 * container.
 */
fun NavGraphBuilder.gotoFilterOrderedBy(navController: NavController) {
    slideHorizontallyComposable(
        route = "filter_ordered_by/{tabName}",
        arguments = NavigationArgumentsPatterns.Filters.tabName,
        deepLinks = NavigationDeepLinksPatterns.Filters.orderedBy
    ) { navBackStackEntry ->
        val tabName = navBackStackEntry.arguments?.getString("tabName")
        val model: OrderedByFilterSelectorViewModel = koinViewModel()
        // Here the row callback captures its item, so it is remembered with the item as a key.
        FiltersContainerViewForComposable(model, R.string.ordered_by_search_view_hint, R.string.ordered_by_search_view_hint_value, FilterCategory.ORDERED_BY, tabName, itemComposeView = { orderedByListItem, padding ->
            val onItemSelectedClick: (OrderedByListItem) -> Unit = remember(model, orderedByListItem) {
                {
                    model.onFilterSelected(orderedByListItem)
                }
            }
            OrderedByListItemView(
                orderedByListItem = orderedByListItem,
                padding = padding,
                onItemSelected = onItemSelectedClick,
            )
        }, controller = navController)
    }
}

// region filters
private fun NavGraphBuilder.gotoFilterContract(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_contract", deepLinks = NavigationDeepLinksPatterns.Filters.contract
    ) {
        // Besides the item, each contract row receives the view model's search query.
        val contractIdFilterSelectorViewModel =
            koinViewModel<ContractIdFilterSelectorViewModel>()

        FiltersContainerViewForComposable(
            model = contractIdFilterSelectorViewModel,
            headerTitleResId = R.string.contract_id,
            searchbarHintResId = R.string.contract_id,
            category = FilterCategory.CONTRACT_ID,
            itemComposeView = { contractIdListItems, paddingValue ->
                RentalCounterListItemView(
                    rentalSelectorListItem = contractIdListItems,
                    paddingValue = paddingValue,
                    contractIdFilterSelectorViewModel.searchQuery
                ) { contractIdFilterSelectorViewModel.onFilterSelected(contractIdListItems) }
            },
            controller = navController
        )

    }

/**
 * The tabName path argument is read as tabId and handed to the container.
 */
fun NavGraphBuilder.gotoFilterPurchaseOrder(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_po/{tabName}",
        NavigationArgumentsPatterns.Filters.tabName,
        NavigationDeepLinksPatterns.Filters.purchaseOrder

    ) { backStackEntry ->
        val purchaseOrderFilterSelectorViewModel =
            koinViewModel<PurchaseOrderFilterSelectorViewModel>()
        val tabId = backStackEntry.arguments?.getString("tabName")

        FiltersContainerViewForComposable(
            model = purchaseOrderFilterSelectorViewModel,
            headerTitleResId = R.string.purchase_order,
            searchbarHintResId = R.string.purchase_order,
            category = FilterCategory.PURCHASE_ORDER,
            tabName = tabId,
            itemComposeView = { poListItem, paddingValue ->
                PurchaseOrderListItemView(
                    purchaseOrderSelectorListItem = poListItem, paddingValue = paddingValue
                ) { purchaseOrderFilterSelectorViewModel.onFilterSelected(poListItem) }
            },
            controller = navController
        )

    }

/**
 * Same shape as the purchase order filter, for jobsites.
 */
fun NavGraphBuilder.gotoFilterJobsite(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_jobsite/{tabName}",
        NavigationArgumentsPatterns.Filters.tabName,
        NavigationDeepLinksPatterns.Filters.jobsite
    ) { backStackEntry ->
        val jobsiteFilterSelectorViewModel =
            koinViewModel<JobsiteFilterSelectorViewModel>()
        val tabId = backStackEntry.arguments?.getString("tabName")

        FiltersContainerViewForComposable(
            model = jobsiteFilterSelectorViewModel, headerTitleResId = R.string.jobsite,
            searchbarHintResId = R.string.equipment_filters_jobsite_search_placeholder,
            category = FilterCategory.JOBSITE,
            tabName = tabId,
            itemComposeView = { jobsiteListItem, paddingValue ->
                JobsiteListItemView(
                    jobsiteListItem = jobsiteListItem, paddingValue = paddingValue
                ) { jobsiteFilterSelectorViewModel.onFilterSelected(jobsiteListItem) }
            },
            controller = navController
        )

    }

/**
 * Delegates to a composable function so the content can be used outside this builder.
 */
private fun NavGraphBuilder.gotoFilterEquipmentName(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_name",
        deepLinks = NavigationDeepLinksPatterns.Filters.equipment
    ) {
        gotoFilterEquipmentNameContent(navController, it)
    }

// This file holds part of the navigation graph code of the main app: it builds the
// routes for reservations, rentals and contracts, and the filter screen for equipment names.

@Composable
fun gotoFilterEquipmentNameContent(navController: NavController, backStackEntry: NavBackStackEntry) {
    // No tabName is passed, so this filter loads its selections with a null tab name.
    val model = koinViewModel<RentalNameSelectorViewModel>()
    FiltersContainerViewForComposable(model = model, headerTitleResId = R.string.equipment_name, searchbarHintResId = R.string.equipment_filters_name_search_placeholder, category = FilterCategory.NAME, itemComposeView = { nameListItem: RentalSelectorListItem, paddingValue: PaddingValues ->
        RentalCounterListItemView(
            nameListItem,
            paddingValue,
            onClick = remember(model, nameListItem) { { model.onFilterSelected(nameListItem) } }
        )
    }, controller = navController)
}

/**
 * The reservation screen is shown only when transId is non-blank.
 */
private fun gotoReservation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation/{transId}", arguments = NavigationArgumentsPatterns.Reservation.details, deepLinks = NavigationDeepLinksPatterns.Reservation.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            ReservationScreen(
                transactionId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}


/**
 * The combined id is checked first, then its transaction part.
 */
private fun gotoVerifyReservation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_verify/{transWithLineId}", arguments = NavigationArgumentsPatterns.Reservation.verification, deepLinks = NavigationDeepLinksPatterns.VerifyReservation.base) { backStackEntry ->
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")

        if (transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            // substringBefore("_") returns the whole string when there is no underscore. Example:
            // "123_4" gives "123", "123" stays "123", and "_4" gives "", which pops.
            val transId = transLineWithId.substringBefore("_")
            if (transId.isEmpty()) {
                navController.popBackStack()
                return@slideHorizontallyComposable
            }

            VerifyReservationScreen(
                transactionWithLineId = transLineWithId,
                transactionId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * Both path arguments are required, and there is no deep link for this route.
 */
private fun gotoVerifyReservationConfirmation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_verify_confirmation/{transWithLineId}/{transId}", arguments = NavigationArgumentsPatterns.Reservation.verification) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")
        if (transId.isNullOrBlank() || transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            VerifyReservationConfirmationScreen(
                transactionId = transId,
                transactionWithLineId = transLineWithId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * Same argument rules as the confirmation route.
 */
private fun gotoVerifyReservationItems(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_items/{transWithLineId}/{transId}", arguments = NavigationArgumentsPatterns.Reservation.verification) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")

        if (transId.isNullOrBlank() || transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            VerifyReservationItemsScreen(
                transactionId = transId,
                transactionWithLineId = transLineWithId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * Reservation details take only transId and have no deep link.
 */
private fun gotoReservationDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_details/{transId}", arguments = NavigationArgumentsPatterns.Reservation.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            ReservationDetailsScreen(
                transId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * The rental route takes transId and accepts a deep link.
 */
private fun gotoRental(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "rental/{transId}", arguments = NavigationArgumentsPatterns.Rental.details, deepLinks = NavigationDeepLinksPatterns.Rental.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            RentalScreen(
                transactionId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * Contract details take no route arguments, only the navController and the current tab value.
 */
private fun gotoContractDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "contract") {
        ContractDetailsScreen(
            navController = navController,
            currentTab = currentTab.value
        )
    }
}

/**
 * Rental details also take no arguments, and the content is in a separate composable.
 */
private fun gotoRentalDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "rental_details") {
        gotoRentalDetailsLambda(navController, currentTab, it)
    }
}

@Composable
private fun gotoRentalDetailsLambda(
    controller: NavHostController,
    currentTab: State<MainTab>,
    it: NavBackStackEntry
) {
    RentalDetailsScreen(
        navController = controller,
        currentTab = currentTab.value
    )
}

/**
 * This route and the telematics, alerts and delivery history routes pass the current tab value and
 * the controller to their screens.
 */
private fun NavGraphBuilder.gotoHoursUsed(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("hours_used") {
        HoursUsedScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoTelematics(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("telematics") {
        TelematicsScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoAlerts(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("alerts") {
        EquipmentAlertsScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoDeliveryHistory(
    navController: NavHostController,
    currentTab: State<MainTab>
) {
    slideHorizontallyComposable("delivery_history") {
        DeliveryHistoryScreen(currentTab.value, navController)
    }
}

/**
 * Only the controller is passed to the nearby digital key screen.
 */
private fun NavGraphBuilder.gotoDigitalKeyNearby(navController: NavHostController) {
    slideHorizontallyComposable("digital_key_nearby") {
        DigitalKeyNearbyScreen(navController)
    }
}

/**
 * Accounting codes require a non-blank transId. Otherwise the entry is popped.
 */
private fun NavGraphBuilder.gotoAccountingCodes(
    navController: NavHostController,
    currentTab: State<MainTab>,
) {
    slideHorizontallyComposable(
        route = "accounting_codes/{transId}",
        arguments = NavigationArgumentsPatterns.Transactions.details
    ) {
        val transId = it.arguments?.getString("transId")
        if (transId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            AccountingCodesScreen(transId, navController, currentTab.value)
        }
    }
}

/**
 * The OCR scanner uses a plain composable, without slide transitions.
 */
private fun NavGraphBuilder.gotoOcrView(
    navController: NavController,
) {
    composable("ocr") {
        val viewModel = koinViewModel<OcrViewModel>()
        // Guards against popping the back stack more than once
        val hasNavigated = remember { mutableStateOf(false) }
        // Back is routed through the guard, so repeated back calls from the screen pop only once.
        val onBack = fun() {
            if (!hasNavigated.value) {
                hasNavigated.value = true
                navController.popBackStack()
            }
        }
        // Navigates to the equipment tab with the recognized item wrapped as NavData.EquipmentId.
        val goToEquipment = fun(item: OcrRecognizedItem) {
            NavigationUtils.navigateSafely(
                navController,
                "equipment_tab",
                NavData.EquipmentId(item),
            )
        }
        OcrScreen(
            onBack = onBack,
            onFound = goToEquipment,
            viewModel = viewModel
        )
    }
}

/**
 * Enters from the right by the full width, and exits to the left. Pop transitions reverse both
 * directions. Example with a width of 1080: enter starts at x 1080, exit ends at -1080, pop enter
 * starts at -1080 and pop exit ends at 1080.
 */
private fun NavGraphBuilder.slideHorizontallyComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    content = { backStackEntry -> content(backStackEntry) }
)

// Each destination pops back when its required route argument is missing or blank.
private fun NavGraphBuilder.gotoEditPo(
    navController: NavHostController,
    currentTab: State<MainTab>
) {
    // The route has two path arguments, and only the argument list for transactions is supplied.
    slideHorizontallyComposable(
        "edit_po_transaction/{transId}/{purchaseOrderNumber}",
        NavigationArgumentsPatterns.Transactions.details
    ) {
        // Bundle.getString with a default returns "" for a missing or null value. The result is
        // null only when there is no arguments bundle.
        val transId = it.arguments?.getString("transId", "")
        val purchaseOrderNumber = it.arguments?.getString(
            "purchaseOrderNumber",
            ""
        )
        // An empty PO number is accepted, but a blank transId is not. Example: transId "42" with
        // PO "" opens the screen with an empty PO.
        if (transId.isNullOrBlank() || purchaseOrderNumber == null) {
            navController.popBackStack()
        } else {
            EditPoTransactionScreen(
                transId = transId,
                poNumber = purchaseOrderNumber,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

/**
 * The extend screen is keyed on contractId and accepts a deep link.
 */
private fun NavGraphBuilder.gotoExtendEquipment(
    navController: NavHostController
) {
    slideHorizontallyComposable(
        "extend_equipment/{contractId}",
        NavigationArgumentsPatterns.Transactions.extendEquipment,
        NavigationDeepLinksPatterns.ExtendEquipment.base
    ) {
        val contractId = it.arguments?.getString("contractId", "")

        if (contractId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            ExtendEquipmentScreen(
                contractId = contractId,
                navController = navController
            )
        }
    }
}

/**
 * A plain composable without slide transitions. It requires a non-blank transId.
 */
private fun NavGraphBuilder.gotoLightTowerControl(
    navController: NavHostController
) {
    composable(
        "light_tower_control/{transId}",
        NavigationArgumentsPatterns.Transactions.details
    ) {
        val transactionId = it.arguments?.getString("transId", "")
        if (transactionId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            LightTowerControlScreen(
                transactionId = transactionId,
                navController = navController
            )
        }
    }
}

/**
 * The target of accessRestrictedNavigation. Leaving it happens through the pop in that function.
 */
private fun NavGraphBuilder.gotoAccessRestrictedScreen(
    navController: NavHostController
) {
    composable(
        "access_restricted"
    ) {
        AccessRestrictedScreen(
            navController = navController
        )
    }
}

/**
 * The route string comes from NavigationRoutes, and the transaction id argument is required.
 */
private fun NavGraphBuilder.gotoRateCalendar(
    navController: NavHostController
) {
    composable(
        route = NavigationRoutes.RATE_CALENDAR,
        arguments = NavigationArgumentsPatterns.Transactions.details
    ) {
        val transactionId =
            it.arguments?.getString("transId", "")
        if (transactionId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            RateCalendarScreen(
                transactionId = transactionId,
                navController = navController
            )
        }
    }
}

// Slides in from the bottom and out to the top; reversed swaps the directions.
private fun NavGraphBuilder.slideVerticallyComposable(
    route: String,
    reversed: Boolean = false,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // Example with a height of 2000 and reversed false: enter starts at y 2000, exit ends at
    // -2000, pop enter starts at -2000 and pop exit ends at 2000. Reversed flips each sign.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = if (reversed) {
            {
                slideInVertically(
                    initialOffsetY = {
                        -it
                    }
                )
            }
        } else {
            {
                slideInVertically(
                    initialOffsetY = {
                        it
                    }
                )
            }
        },
        exitTransition = if (reversed) {
            {
                slideOutVertically(
                    targetOffsetY = {
                        it
                    }
                )
            }
        } else {
            {
                slideOutVertically(
                    targetOffsetY = {
                        -it
                    }
                )
            }
        },
        popEnterTransition = if (reversed) {
            {
                slideInVertically(
                    initialOffsetY = {
                        it
                    }
                )
            }
        } else {
            {
                slideInVertically(
                    initialOffsetY = {
                        -it
                    }
                )
            }
        },
        popExitTransition = if (reversed) {
            {
                slideOutVertically(
                    targetOffsetY = {
                        -it
                    }
                )
            }
        } else {
            {
                slideOutVertically(
                    targetOffsetY = {
                        it
                    }
                )
            }
        }
    ) {
        // The back stack entry is passed unchanged to the content.
        content(it)
    }
}
