/*
 * Hosts the invoices feature as one Compose navigation graph that starts at the "tabs" route and
 * registers each invoice, filter and payment destination. InvoicesScreen gets its view models from
 * Koin by default, builds the screen-level state holders and passes them into the route builders,
 * so state such as the selected item, the pending filters and the current account is shared across
 * routes. Navigation requests flow from NavigationViewModel.navigateEvent through
 * NavigateEventCollector into the NavController. LaunchInvoices starts the one-time work and the
 * view-model flow collectors. clearSelectedItemState drops the selected invoice once the details
 * screen has finished exiting back to "tabs".
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceDeepLinkArgs
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.navigation.gotoAccountSelection
import com.elterel.unitedrentals.invoices.navigation.gotoAddNewAchPaymentMethod
import com.elterel.unitedrentals.invoices.navigation.gotoDetailsView
import com.elterel.unitedrentals.invoices.navigation.gotoEditPurchaseOrder
import com.elterel.unitedrentals.invoices.navigation.gotoInvoicesOnContractView
import com.elterel.unitedrentals.invoices.navigation.gotoJobsiteSelection
import com.elterel.unitedrentals.invoices.navigation.gotoMainPage
import com.elterel.unitedrentals.invoices.navigation.gotoMakePaymentView
import com.elterel.unitedrentals.invoices.navigation.gotoNoInvoicesForCredit
import com.elterel.unitedrentals.invoices.navigation.gotoNoPaymentPermissionView
import com.elterel.unitedrentals.invoices.navigation.gotoOrderedBySelection
import com.elterel.unitedrentals.invoices.navigation.gotoPaymentConfirmed
import com.elterel.unitedrentals.invoices.navigation.gotoPaymentInvoicesList
import com.elterel.unitedrentals.invoices.navigation.gotoPurchaseOrderSelection
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.invoices.viewdata.InvoiceDrawerContent
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.invoices.views.components.InvoiceToPayErrorDialog
import com.elterel.unitedrentals.invoices.views.components.InvoicesSharingDialog
import com.elterel.unitedrentals.invoices.views.liveData.ObservedEvents
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceOrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoicePurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import com.elterel.unitedrentals.util.extensions.makeCall
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Starts the edit-PO flow for the item and asks for the "edit_po" route only if the view model
 * accepts the start. The result tells the caller whether navigation was requested, so a refused
 * start leaves the current screen in place.
 */
internal fun editPoClicked(
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    navigationViewModel: NavigationViewModel,
    selectedItem: InvoiceListItem
): Boolean {
    if (!nativeInvoicesViewModel.startEditPoProcessForItem(selectedItem)) return false
    else {
        navigationViewModel.destination("edit_po")
        return true
    }
}

/**
 * Root composable of the invoices flow. It also owns the back-press rules and the sharing and
 * pay-error dialogs drawn above the NavHost.
 */
@Composable
internal fun InvoicesScreen(
    deepLinkArgs: InvoiceDeepLinkArgs = InvoiceDeepLinkArgs(),
    invoicesListViewModel: InvoicesListViewModel = koinViewModel(),
    nativeInvoicesViewModel: NativeInvoicesViewModel = koinViewModel(),
    surchargeViewModel: SurchargeViewModel = koinViewModel(),
    paymentViewModel: PaymentViewModel = koinViewModel(),
    navigationViewModel: NavigationViewModel = koinViewModel()
) {
    // The screen must be hosted by MainActivity: the cast throws otherwise. The activity is used
    // for tab switching, dialing and PDF sharing.
    val activity = LocalActivity.current as MainActivity

    // This local overload binds the two view models so that ::editPoClicked fits the one-argument
    // callback shape expected by the details, make-payment and payment-invoices routes.
    fun editPoClicked(selectedItem: InvoiceListItem): Boolean =
        editPoClicked(nativeInvoicesViewModel, navigationViewModel, selectedItem)

    // The effects inside LaunchInvoices are keyed, so recomposition does not restart them. Only a
    // change of deepLinkArgs re-runs the deep-link step.
    LaunchInvoices(invoicesListViewModel, nativeInvoicesViewModel, activity, surchargeViewModel, paymentViewModel, deepLinkArgs)

    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()
    val drawerContentState = remember { mutableStateOf<InvoiceDrawerContent?>(null) }
    val navigateEvent = remember { mutableStateOf<NavigateEvent?>(null) }
    // Seeded once from currentAccount and not re-read on recomposition. Later changes come from
    // the main page and account-selection routes, which receive this same state.
    val account = remember { mutableStateOf(nativeInvoicesViewModel.currentAccount) }
    val observedEvents = observeViewModel(nativeInvoicesViewModel)
    // The details and list screens keep separate error states so that each shows only its own PDF
    // error. setPdfSharingError decides which one an emission goes to.
    val pdfSharingErrorOnDetails = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    val pdfSharingErrorOnList = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    val invoiceTransitionAction = nativeInvoicesViewModel.invoicesShareRuleResultEvent.observeAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // Keyed on Unit, so it collects for as long as the screen is composed. collectLatest drops the
    // handling of an older error when a newer one arrives.
    LaunchedEffect(Unit) {
        observedEvents.pdfSharingError.collectLatest {
            setPdfSharingError(it, nativeInvoicesViewModel, pdfSharingErrorOnDetails, pdfSharingErrorOnList)
        }
    }

    val userUrEmployee = nativeInvoicesViewModel.isUserUrEmployee()

    // Keyed on the view model, so the lambda keeps its identity across recompositions and
    // gotoMainPage is not handed a new callback each time.
    val onNavigateAccounts = remember(navigationViewModel) { { navigationViewModel.destination("accounts") } }
    // Filled in by the details route through composableTransitionState. It stays null until that
    // route has been shown.
    val exitTransition = remember { mutableStateOf<Transition<EnterExitState>?>(null) }

    // Holds the drawer's unapplied filter choices, apart from the filters already applied in
    // invoicesListViewModel.
    val pendingFilters = remember { PendingFiltersState() }

    // Populate pending filter state when drawer opens
    LaunchedEffect(drawerContentState.value) {
        // Runs each time the drawer content changes, but copies data only for Filters, so
        // reopening the drawer discards unapplied edits. Only the first filter of each selection
        // type is read. For example, applied filters made of one InvoiceJobsiteFilter and one
        // other filter give jobsite = that filter's ids, orderedBy and purchaseOrder = empty, and
        // invoiceFilters = the other filter.
        if (drawerContentState.value == InvoiceDrawerContent.Filters) {
            val activeFilters = invoicesListViewModel.getFilters()
            pendingFilters.jobsite.value = activeFilters.filterIsInstance<InvoiceJobsiteFilter>().firstOrNull()?.jobsiteIds ?: emptyList()
            pendingFilters.orderedBy.value = activeFilters.filterIsInstance<InvoiceOrderedByFilter>().firstOrNull()?.orderedByIds ?: emptyList()
            pendingFilters.purchaseOrder.value = activeFilters.filterIsInstance<InvoicePurchaseOrderFilter>().firstOrNull()?.purchaseOrderIds ?: emptyList()
            pendingFilters.invoiceFilters.value = activeFilters.filter {
                it !is InvoiceJobsiteFilter && it !is InvoiceOrderedByFilter && it !is InvoicePurchaseOrderFilter
            }
        }
    }

    // Reading currentState here makes this composable observe it, so the effect key below changes
    // as the transition moves on.
    val currentTransition = exitTransition.value?.currentState

    LaunchedEffect(currentTransition) {
        // Acts only when the exit is complete and the route is "tabs". Clearing earlier would
        // empty the item the details screen is still drawing during its exit animation.
        if (exitTransition.value?.currentState == EnterExitState.PostExit) {
            clearSelectedItemState(
                navController.currentDestination?.route,
                nativeInvoicesViewModel.selectedItem
            )
        }
    }

    // A new collector is built for each event, so every emission uses the current controller and
    // state holders.
    LaunchedEffect(true) {
        navigationViewModel.navigateEvent.collect { event ->
            NavigateEventCollector(
                navController,
                navigateEvent,
                invoicesListViewModel,
                navigationViewModel,
                nativeInvoicesViewModel
            ).emit(event)
        }
    }

    // Back presses are handled in priority order: close an open drawer, else cancel PDF downloads
    // in progress, else act on the current route.
    val onBackClicked: () -> Unit = {
        if (drawerState.isOpen) {
            coroutineScope.launch { drawerState.close() }
        } else if (observedEvents.arePdfsForSharingLoading.value == true) {
            nativeInvoicesViewModel.cancelDownloadingPdfs()
        } else {
            // Leaving payment resets both payment and surcharge data, so a later payment starts
            // without the earlier entries.
            if (navController.currentDestination?.route == "make_payment") {
                paymentViewModel.resetData()
                surchargeViewModel.resetData()
                navigationViewModel.popBackStack()
            } else if (navController.currentDestination?.route == "tabs") {
                // At the root route, back switches the main activity to the dashboard tab instead
                // of popping.
                activity.onTabSelected(MainTab.DASHBOARD)
            } else {
                navigationViewModel.popBackStack()
            }
        }
    }

    BackHandler(onBack = onBackClicked)

    InvoiceToPayErrorDialog(navigateEvent)

    // Setting the event to null hides the sharing dialog, which is driven by
    // invoiceTransitionAction.
    val onDismissShareRule = remember(nativeInvoicesViewModel) { { nativeInvoicesViewModel.invoicesShareRuleResultEvent.value = null } }
    val onShareMultiplePdfs = remember(nativeInvoicesViewModel) {
        { invoices: List<InvoiceListItem> ->
            nativeInvoicesViewModel.onShareMultiplePdfs(invoices)
            // Cleared after starting the share so that the dialog closes once it is approved.
            nativeInvoicesViewModel.invoicesShareRuleResultEvent.value = null
        }
    }
    InvoicesSharingDialog(
        invoicesShareRuleState = invoiceTransitionAction,
        onDismiss = onDismissShareRule,
        onApprove = onShareMultiplePdfs
    )

    NavHost(navController, startDestination = "tabs") {
        gotoMainPage(
            navigationViewModel = navigationViewModel,
            surchargeViewModel = surchargeViewModel,
            paymentViewModel = paymentViewModel,
            invoicesListViewModel = invoicesListViewModel,
            viewModel = nativeInvoicesViewModel,
            coroutineScope = coroutineScope,
            currentAccount = account,
            invoiceDrawerContentState = drawerContentState,
            pendingFiltersState = pendingFilters,
            arePdfsForSharingLoading = observedEvents.arePdfsForSharingLoading,
            pdfSharingError = pdfSharingErrorOnList,
            hasLinkedAccountState = observedEvents.hasLinkedAccountState,
            drawerState = drawerState,
            navigateToAccountSelector = onNavigateAccounts,
        )
        // The details back action clears its PDF error before popping, so a stale error is not
        // shown the next time the details open.
        gotoDetailsView(
            selectedItemState = nativeInvoicesViewModel.selectedItem,
            viewModel = nativeInvoicesViewModel,
            invoicesDetailsViewCallbacks =
                InvoicesDetailsViewCallbacks(
                    onCallBranchClick = { number -> activity.makeCall(number) },
                    onBackClick = {
                        pdfSharingErrorOnDetails.value = null
                        navigationViewModel.popBackStack()
                    },
                    onViewPdfClicked = { invoiceListItem: InvoiceListItem ->
                        nativeInvoicesViewModel.onViewPdfClicked(invoiceListItem)
                    },
                    onPayClicked = { invoiceListItem: InvoiceListItem ->
                        nativeInvoicesViewModel.callPayStartedEvent()
                        navigationViewModel.destination("make_payment")
                    },
                    onEditPurchaseOrderClicked = ::editPoClicked,
                    onShowInvoicesOnContractClick = {
                        navigationViewModel.destination("invoices_on_contract")
                    },
                    onSignedContractClick = { invoiceListItem ->
                        nativeInvoicesViewModel.onSignedContractClicked(invoiceListItem)
                    }
                ),
            arePdfsLoading = observedEvents.arePdfsForSharingLoading,
            pdfLoadingError = pdfSharingErrorOnDetails,
            composableTransitionState = exitTransition
        )
        // This route gets the NavController directly, while most other routes navigate through
        // navigationViewModel.
        gotoAccountSelection(
            navigationViewModel = navigationViewModel,
            currentAccount = account,
            viewModel = nativeInvoicesViewModel,
            navController = navController
        )
        // The jobsite, ordered-by and purchase-order selection routes write into the pending
        // filter lists, not the applied filters.
        gotoJobsiteSelection(
            navigationViewModel = navigationViewModel,
            invoicesListViewModel = invoicesListViewModel,
            pendingFilters = pendingFilters.jobsite,
        )
        gotoOrderedBySelection(
            navigationViewModel = navigationViewModel,
            invoicesListViewModel = invoicesListViewModel,
            pendingFilters = pendingFilters.orderedBy,
        )
        gotoPurchaseOrderSelection(
            navigationViewModel = navigationViewModel,
            invoicesListViewModel = invoicesListViewModel,
            pendingFilters = pendingFilters.purchaseOrder,
        )
        gotoNoPaymentPermissionView(
            navigationViewModel = navigationViewModel
        )
        gotoNoInvoicesForCredit(
            navigationViewModel = navigationViewModel,
            selectedItemState = nativeInvoicesViewModel.selectedItem,
            isUserUrEmployee = userUrEmployee
        )
        // On success the list leaves selection mode and both payment view models reset before
        // "payment_confirmed" is shown, so returning finds a clean state.
        gotoMakePaymentView(
            navigationViewModel = navigationViewModel,
            paymentViewModel = paymentViewModel,
            surchargeViewModel = surchargeViewModel,
            onInitialized = { method ->
                surchargeViewModel.onPaymentMethodChanged(method)
            },
            onEditPoClicked = ::editPoClicked,
            onPaymentSuccess = {
                invoicesListViewModel.exitSelectionMode()
                surchargeViewModel.resetData()
                paymentViewModel.resetData()
                navigationViewModel.destination("payment_confirmed")
            }
        )
        gotoPaymentInvoicesList(
            navigationViewModel = navigationViewModel,
            paymentViewModel = paymentViewModel,
            onEditPoClicked = ::editPoClicked
        )
        gotoPaymentConfirmed(
            invoicesListViewModel = invoicesListViewModel,
            navigationViewModel = navigationViewModel
        )
        gotoEditPurchaseOrder(
            navController = navController,
            viewModel = nativeInvoicesViewModel,
        )
        gotoInvoicesOnContractView(
            navigationViewModel = navigationViewModel,
            viewModel = nativeInvoicesViewModel,
            paymentViewModel = paymentViewModel,
            surchargeViewModel = surchargeViewModel,
            selectedItemState = nativeInvoicesViewModel.selectedItem
        )
        gotoAddNewAchPaymentMethod(
            navigationViewModel = navigationViewModel,
            paymentViewModel = paymentViewModel
        )
    }
}

/**
 * Starts the invoice data and collects the view model's one-shot outputs (PDF shares, calls, PO
 * edits and unauthorized signals) for as long as the screen is composed.
 */
@Composable
private fun LaunchInvoices(
    invoicesListViewModel: InvoicesListViewModel,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    activity: MainActivity,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    args: InvoiceDeepLinkArgs
) {
    // Keyed on args, so a new set of deep-link arguments is converted to a URI string and applied
    // again.
    LaunchedEffect(args) {
        args.toUri().let { invoicesListViewModel.applyDeepLinkUrl(it.toString()) }
    }
    LaunchedEffect(Unit) {
        nativeInvoicesViewModel.initInvoices()
    }
    LaunchedEffect(Unit) {
        // collectLatest cancels a share still being handled if a newer pair of URLs arrives.
        nativeInvoicesViewModel.pdfShareData.collectLatest { pdfShareUrls ->
            sharePdfFromPair(activity, nativeInvoicesViewModel, pdfShareUrls)
        }
    }
    LaunchedEffect(Unit) {
        nativeInvoicesViewModel.makeCall.collectLatest { number ->
            dialNumber(activity, number)
        }
    }
    LaunchedEffect(Unit) {
        // After a PO edit, the changed item is refreshed in the list and both payment view models,
        // so they do not keep the old values.
        nativeInvoicesViewModel.editPoChangedItem.collectLatest {
            refreshInvoiceItem(it, invoicesListViewModel, surchargeViewModel, paymentViewModel)
        }
    }
    LaunchedEffect(Unit) {
        // Uses collect rather than collectLatest, so every unauthorized signal is handed to
        // SessionExpiredCollector in turn.
        nativeInvoicesViewModel.isUnauthorized.collect {
            SessionExpiredCollector(activity).emit(Unit)
        }
    }
}

/**
 * Adapts the view model's flows and LiveData into the Compose state read by the screen. The error
 * flow is passed on as it is and is collected by InvoicesScreen.
 */
@Composable
private fun observeViewModel(
    nativeInvoicesViewModel: NativeInvoicesViewModel
): ObservedEvents {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on true, so it is set up once. On leaving composition it disposes the observers with
    // the lifecycle owner captured at first composition.
    DisposableEffect(true) {
        onDispose {
            ObserveViewModelDisposable(nativeInvoicesViewModel, lifecycleOwner).dispose()
        }
    }
    // hasLinkedAccountState starts from hasLinkedAccount() until the LiveData emits its first
    // value.
    return ObservedEvents(
        arePdfsForSharingLoading = nativeInvoicesViewModel.pdfIsLoading.collectAsState(),
        pdfSharingError = nativeInvoicesViewModel.pdfError,
        hasLinkedAccountState = nativeInvoicesViewModel.hasLinkedAccount.observeAsState(nativeInvoicesViewModel.hasLinkedAccount()),
    )
}

/**
 * Clears the shared selected item only when the current route is "tabs". Any other route leaves it
 * untouched, so nested routes can still read it.
 */
internal fun clearSelectedItemState(currentRoute: String?, selectedItemState: MutableState<InvoiceListItem?>) {
    if (currentRoute == "tabs") {
        selectedItemState.value = null
    }
}
