/*
 * Hosts the invoices area of the app as one Compose screen that turns InvoicesViewModel LiveData
 * into Compose state, routes loading and PDF errors to snackbars or per-screen error states, and
 * builds the navigation graph for every invoice and payment screen. Screens do not call the
 * NavHostController directly: they ask NavigationViewModel, whose navigateEvent is observed here
 * and applied to the controller, with dialog events diverted to a dialog state instead. One
 * selected-invoice state is shared by the list, details and payment flows; it is filled on item
 * click and cleared only once the back stack is on the "tabs" route again, deferred until the
 * details exit animation finishes. The back key runs its own ordered checks before giving control
 * to the hosting activity.
 */
package com.elterel.unitedrentals.invoices.views

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.base.reset
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.navigation.gotoAccountSelection
import com.elterel.unitedrentals.invoices.navigation.gotoAddNewAchCadPaymentMethod
import com.elterel.unitedrentals.invoices.navigation.gotoAddNewAchUsdPaymentMethod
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
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.utils.MinimumBalanceMessage
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.login.linkAccount.AccountsListViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.invoices.views.components.InvoiceToPayErrorDialog
import com.elterel.unitedrentals.invoices.views.components.InvoicesSharingDialog
import com.elterel.unitedrentals.invoices.views.liveData.ObservedEvents
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openMapView

/**
 * Walks the wrapper chain recursively: an AppCompatActivity is returned as is, a ContextWrapper
 * recurses into its baseContext, and any other context ends with null; for example, a theme
 * wrapper around an activity yields that activity after one step.
 */
fun Context.getActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

/**
 * Turns each LiveData the screen needs into a Compose State through observeAsState, so reading any
 * of them in InvoicesPageView triggers recomposition; accountChangedEvent and the
 * selected-invoices size are passed without that conversion, and hasLinkedAccount is seeded with
 * the current value so its first read is not null.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)

@Composable
private fun observeViewModel(model: InvoicesViewModel) =
    ObservedEvents(
        model.multiSelectionTurnedOnEvent.observeAsState(),
        model.selectedItemsCounterEvent.observeAsState(),
        model.isRawListEmptyEvent().observeAsState(),
        model.pdfIsLoadingEvent.observeAsState(),
        model.pdfLoadingErrorEvent.observeAsState(),
        model.invoicesLoadedEvent.observeAsState(),
        model.invoicesLoadingEvent.observeAsState(),
        model.closedInvoicesLoadedEvent.observeAsState(),
        model.closedInvoicesLoadingEvent.observeAsState(),
        model.accountsLoadedEvent.observeAsState(),
        model.accountsLoadingEvent.observeAsState(),
        model.accountChangedEvent,
        model.pdfImageEvent.observeAsState(),
        model.hasLinkedAccount.observeAsState(model.hasLinkedAccount()),
        model.selectedInvoicesSize(),
    )

/**
 * Root composable for the invoices flow: it holds the UI state shared across destinations, wires
 * the four view models together, and registers every destination on a NavHost that starts at
 * "tabs".
 */
@ExperimentalAnimationApi
@Composable
fun InvoicesPageView(
    viewModel: InvoicesViewModel,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
) {
    val navController: NavHostController = rememberNavController()
    val context = LocalContext.current
    // remember keeps the state object read at first composition; writes through it are what the
    // details, no-credit and invoices-on-contract destinations receive, and later changes to
    // viewModel.selectedItem are not re-read.
    val selectedItemState = remember { viewModel.selectedItem }

    val contactInvoicesSpecialist = remember { mutableStateOf(false) }

    // Holds the last dialog-type navigation event; it is filled from the navigateEvent observer
    // below and rendered by InvoiceToPayErrorDialog.
    val invoiceToPayDialog = remember { mutableStateOf<NavigateEvent?>(null) }

    /** UI-elements States */
    val coroutineScope = rememberCoroutineScope()
    val drawerContentState = remember { mutableStateOf<AccountsListViewData?>(null) }
    // Snapshot of the view model's account at first composition; afterwards it changes only
    // through the main page and account-selection destinations that receive it.
    val currentAccount = remember { mutableStateOf(viewModel.currentAccount) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Initial page 0, offset 0 and a fixed count of 2 pages; page 0 is the open-invoices tab and
    // page 1 the closed one, matching the indices paired with the errors below.
    val pagerState = rememberPagerState(0, 0f) { 2 }
    val accessGranted = remember { mutableStateOf(true) }
    val events = observeViewModel(viewModel)

    /** PDF Sharing */
    val pdfSharingErrorOnDetails = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    // Kept apart from the details-screen error so each screen shows only its own sharing failure;
    // the details back action clears its copy before popping.
    val pdfSharingErrorOnList = remember { mutableStateOf<ReportableErrorViewData?>(null) }

    // Both share-dialog callbacks below set this event's value back to null once handled.
    val invoicesShareRuleResult = viewModel.invoicesShareRuleResultEvent.observeAsState()

    // Routes a PDF sharing error to the details screen when an invoice is selected, otherwise to
    // the list, and then calls reset on the view model's PDF loading error event so the routed
    // error is not kept there.
    LaunchedEffect(events.pdfSharingError.value) {
        if (events.pdfSharingError.value != null) {
            if (selectedItemState.value != null) pdfSharingErrorOnDetails.value =
                events.pdfSharingError.value
            else pdfSharingErrorOnList.value = events.pdfSharingError.value
            viewModel.pdfLoadingErrorEvent.reset()
        }
    }

    /** Invoices loading errors */
    val openInvoicesGeneralError = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    val closedInvoicesGeneralError = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    // Pairs the page index with the error carried by the loaded open-invoices data; the effect
    // below keys on this pair plus the loading flag, so it reruns when either changes.
    val openPageAndError =
        0 to (events.openInvoicesLoadedEvent.value as CommonViewData?)?.commonReportableError
    val closedPageAndError =
        1 to (events.closedInvoicesLoadedEvent.value as CommonViewData?)?.commonReportableError
    // While loading is true the error is cleared so a stale snackbar does not stay; once loading
    // is false the loaded data's error, or null, is shown. Example: loading true gives null, then
    // loading false with error E gives E.
    LaunchedEffect(openPageAndError to events.openInvoicesLoadingEvent.value) {
        openInvoicesGeneralError.value =
            if (events.openInvoicesLoadingEvent.value == true) null else openPageAndError.second
    }

    LaunchedEffect(closedPageAndError to events.closedInvoicesLoadingEvent.value) {
        closedInvoicesGeneralError.value =
            if (events.closedInvoicesLoadingEvent.value == true) null else closedPageAndError.second
    }

    // A single snackbar host serves both tabs, so only the visible page's error is passed in, and
    // dismissing clears only that page's state.
    if (pagerState.currentPage == 0)
        ShowErrorSnackBar(
            snackbarHostState = snackbarHostState,
            reportableError = openInvoicesGeneralError.value,
            onActionDismiss = { openInvoicesGeneralError.value = null }
        )
    else
        ShowErrorSnackBar(
            snackbarHostState = snackbarHostState,
            reportableError = closedInvoicesGeneralError.value,
            onActionDismiss = { closedInvoicesGeneralError.value = null }
        )

    val userUrEmployee = viewModel.isUserUrEmployee()

    val owner = LocalLifecycleOwner.current

    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, _ -> }
        owner.lifecycle.addObserver(observer)
        onDispose {
            owner.lifecycle.removeObserver(observer)
        }
    }

    /** Navigation */
    val composableTransitionState = remember { mutableStateOf<Transition<EnterExitState>?>(null) }
    // Set true by the details screen's back action so the navigation observer leaves the selection
    // alone; the transition effect below clears the selection and resets this flag once the exit
    // animation is done.
    val animationInProgress = remember { mutableStateOf(false) }


    // Runs each time the tracked transition changes state; on PostExit the details content has
    // fully left, so clearing the selection now cannot empty the screen mid-animation.
    LaunchedEffect(key1 = composableTransitionState.value?.currentState) {
        if (composableTransitionState.value?.currentState == EnterExitState.PostExit) {
            clearSelectedItemState(navController.currentDestination?.route, selectedItemState)
            animationInProgress.value = false
        }
    }

    // Keyed on a constant, so the LiveData observer is registered once while this composable stays
    // in composition, bound to the lifecycle owner. For PopBackStack the && short-circuits, so
    // popBackStack runs only when the current route is not "tabs", which keeps the start
    // destination on the stack. PopUpToInvoices pops to "tabs" without removing it.
    LaunchedEffect(true) {
        navigationViewModel.navigateEvent.observe(owner) { event ->
            when (event) {
                is NavigateEvent.Navigate -> navController.navigate(event.route)
                is NavigateEvent.PopBackStack -> if (navController.currentBackStackEntry != null) navController.currentBackStackEntry?.destination?.route != "tabs" && navController.popBackStack()
                is NavigateEvent.MinimumBalanceDialog,
                is NavigateEvent.CreditOnlyDialog,
                is NavigateEvent.NoInvoiceDialog -> invoiceToPayDialog.value = event
                is NavigateEvent.PopUpToInvoices -> navController.popBackStack("tabs", false)
            }
            // After every event, unless an exit animation is still running, the selection is
            // cleared if the controller now sits on "tabs".
            if (animationInProgress.value.not()) clearSelectedItemState(navController.currentDestination?.route, selectedItemState)
        }
    }

    /** System event handling */
    BackHandler {
        // Back press order: a running PDF download is cancelled first; on "make_payment" the
        // payment and surcharge data are reset before popping; any other non-"tabs" route just
        // pops; on "tabs" the press is handed to the hosting MainActivity.
        if (events.arePdfsForSharingLoading.value == true) viewModel.cancelDownloadingPdfs()
        else {
            if (navController.currentDestination?.route == "make_payment") {
                paymentViewModel.resetData()
                surchargeViewModel.resetData()
                navigationViewModel.popBackStack()
            } else if (navController.currentDestination?.route != "tabs") navigationViewModel.popBackStack() else
                (context.getActivity() as MainActivity).forceBackPressed()
        }
    }

    /**Invoice to pay actions*/
    val onItemClicked: (InvoiceListItem) -> Unit = { invoice ->
        if (selectedItemState.value == null) {
            // Guarded by the null check above, so clicks are ignored while an invoice is still
            // selected, such as before the selection is cleared on return to "tabs".
            selectedItemState.value = invoice
            viewModel.callInvoiceClickedEvent(invoice)
            surchargeViewModel.setSelectedItems(invoice)
            paymentViewModel.setSelectedItems(invoice)
            navigationViewModel.setSelectedItems(invoice)
            // Must run before destinationOfSelectedInvoice, which reads
            // viewModel.invoicesOnContract; the flag passed is true for a non-credit invoice and
            // false for a credit one.
            viewModel.prepareInvoicesOnContract(
                invoice.invoiceId.id,
                !invoice.isCreditInvoice
            )
            navigationViewModel.destinationOfSelectedInvoice(
                selectedInvoice = invoice,
                invoicesOnSameContract = viewModel.invoicesOnContract
            )
        }
    }

    // Fans the multi-selection out to the surcharge, payment and navigation view models, marks the
    // minimum-balance context as Multiple, then asks for "make_payment".
    val onMultiplePayClicked = {
        val invoices = viewModel.selectedInvoices()
        viewModel.callPayStartedEvent()
        surchargeViewModel.setSelectedItems(invoices)
        paymentViewModel.setSelectedItems(invoices)
        navigationViewModel.setSelectedItems(invoices)
        navigationViewModel.onInvoiceCredit = MinimumBalanceMessage.Multiple
        navigationViewModel.destination("make_payment")
    }

    /** Starts the purchase order editing flow; returns false when it could not be started */
    fun editPoClicked(invoice: InvoiceListItem) =
        if (viewModel.startEditPoProcessForItem(invoice)) {
            // Navigation happens only when the view model accepted the item; the returned flag is
            // what the details, make-payment and payment-list callbacks receive.
            navigationViewModel.destination("edit_po")
            true
        } else false

    /** Open different experience based on error received */
    InvoiceToPayErrorDialog(invoiceToPayDialog)

    /** Sharing dialog */
    InvoicesSharingDialog(
        shareRuleResult = invoicesShareRuleResult,
        onShareDismiss = { viewModel.invoicesShareRuleResultEvent.value = null },
        onShareActionButtonClicked = {
            viewModel.onShareValidatedPdfs(it)
            viewModel.invoicesShareRuleResultEvent.value = null
        }
    )

    // Each goto call receives this builder and the states it needs; the routes used in this file
    // are "tabs", "make_payment", "edit_po" and "invoices_on_contract".
    NavHost(
        navController = navController,
        startDestination = "tabs",
        builder = {
            gotoMainPage(
                this@NavHost,
                navigationViewModel,
                viewModel,
                snackbarHostState,
                coroutineScope,
                currentAccount,
                pagerState,
                accessGranted,
                events.toInvoicesLiveData(),
                events.isMultiSelectionTurnedOn(),
                events.selectedItemsCounter,
                events.isRawListEmpty(),
                drawerContentState,
                onItemClicked,
                events.arePdfsForSharingLoading,
                pdfSharingErrorOnList,
                onMultiplePayClicked,
                contactInvoicesSpecialist,
                events.lastSelectedCount,
                events.hasLinkedAccountState
            )

            gotoDetailsView(
                this@NavHost,
                selectedItemState,
                viewModel,
                InvoicesDetailsViewCallbacks(
                    onCallClicked = { context.getActivity()?.makeCall(it) },
                    onAddressClicked = {
                        context.getActivity()?.openMapView(
                            it.branchLatitude,
                            it.branchLongitude,
                            it.branchAddress1
                        )
                    },
                    onBackClicked = {
                        animationInProgress.value = true
                        pdfSharingErrorOnDetails.value = null
                        navigationViewModel.popBackStack()
                    },
                    onViewPdfClicked = { viewModel.onViewPdfClicked(it) },
                    onPayClicked = {
                        viewModel.callPayStartedEvent()
                        navigationViewModel.destination("make_payment")
                    },
                    onEditPoClicked = ::editPoClicked,
                    onViewInvoicesOnSameContract = { navigationViewModel.destination("invoices_on_contract") }
                ),
                events.arePdfsForSharingLoading,
                pdfSharingErrorOnDetails,
                events.pdfLoadedEvent,
                userUrEmployee,
                composableTransitionState
            )

            gotoAccountSelection(
                this@NavHost,
                navigationViewModel,
                currentAccount,
                viewModel,
                events.toAccountsLiveData()
            )

            gotoJobsiteSelection(
                this@NavHost,
                navigationViewModel,
                onJobsiteSelected = viewModel::updateJobsitesForFiltering,
                viewModel
            )

            gotoOrderedBySelection(
                this@NavHost,
                navigationViewModel,
                onOrderedBySelected = viewModel::updateOrderedByForFiltering,
                viewModel
            )

            gotoNoPaymentPermissionView(this@NavHost, navigationViewModel)

            gotoNoInvoicesForCredit(
                this@NavHost,
                navigationViewModel,
                selectedItemState,
                userUrEmployee
            )

            gotoMakePaymentView(
                this@NavHost,
                navigationViewModel,
                paymentViewModel,
                surchargeViewModel,
                viewModel,
                onChangePaymentOptionClick = { selectedPaymentMethod ->
                    selectedPaymentMethod?.let {
                        // A null payment method is ignored, so the surcharge view model is told
                        // only about a real selection.
                        surchargeViewModel.onPaymentMethodChanged(
                            it
                        )
                    }
                },
                onInvoiceItemClicked = ::editPoClicked
            )

            gotoPaymentInvoicesList(
                this@NavHost,
                navigationViewModel,
                paymentViewModel,
                onInvoiceItemClicked = ::editPoClicked
            )

            gotoPaymentConfirmed(this@NavHost, navigationViewModel)

            gotoEditPurchaseOrder(this@NavHost, navigationViewModel, viewModel)

            gotoInvoicesOnContractView(
                this@NavHost,
                navigationViewModel,
                viewModel,
                paymentViewModel,
                surchargeViewModel,
                selectedItemState
            )

            gotoAddNewAchUsdPaymentMethod(this@NavHost, navigationViewModel, paymentViewModel)
            gotoAddNewAchCadPaymentMethod(this@NavHost, navigationViewModel, paymentViewModel)
        }
    )
}

/**
 * Clears the shared selection only when the current route is "tabs"; any other route, or null when
 * there is no destination yet, leaves it as it is.
 */
private fun clearSelectedItemState(
    currentRoute: String?,
    selectedItemState: MutableState<InvoiceListItem?>,
) {
    if (currentRoute == "tabs") {
        selectedItemState.value = null
    }
}

/**
 * Returns the layout direction opposite to the one currently provided.
 */
@Composable
fun ProvidableCompositionLocal<LayoutDirection>.oppositeToCurrent(): LayoutDirection =
    if (this.current == LayoutDirection.Ltr) {
        // LayoutDirection has only Ltr and Rtl, so Rtl is the only value that reaches the else
        // branch and maps to Ltr.
        LayoutDirection.Rtl
    } else {
        LayoutDirection.Ltr
    }
