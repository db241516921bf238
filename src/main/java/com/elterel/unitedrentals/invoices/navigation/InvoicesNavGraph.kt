/*
 * Registers the destinations of the invoices navigation graph as NavGraphBuilder extensions, each
 * binding one route string to one screen and wiring that screen's callbacks to view models and
 * Compose state objects owned by the caller. Routes take no navigation arguments, so data moves
 * between screens through shared state: selectedItemState must be set before navigating to routes
 * that read it, and the filter pickers write chosen ids back into a pending filter list. The pay
 * flow goes from invoices_on_contract, which stores the chosen items in the surcharge, payment and
 * navigation view models, to make_payment. Many screens leave through
 * navigationViewModel.popBackStack, while edit_po pops the NavHostController directly.
 */
package com.elterel.unitedrentals.invoices.navigation

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.view.AccountSelectorScreen
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.viewdata.InvoiceDrawerContent
import com.elterel.unitedrentals.invoices.viewdata.InvoicesOnContractComposeData
import com.elterel.unitedrentals.invoices.views.AddAchPaymentMethodScreen
import com.elterel.unitedrentals.invoices.views.EditPoInvoiceScreen
import com.elterel.unitedrentals.invoices.views.SelectOrderedByView
import com.elterel.unitedrentals.invoices.views.SelectPurchaseOrderView
import com.elterel.unitedrentals.invoices.views.InvoiceDetailsScreen
import com.elterel.unitedrentals.invoices.views.InvoicesListView
import com.elterel.unitedrentals.invoices.views.InvoicesOnContractScreen
import com.elterel.unitedrentals.invoices.views.SelectJobsiteView
import com.elterel.unitedrentals.invoices.views.NoInvoicesForCreditScreen
import com.elterel.unitedrentals.invoices.views.NoPaymentPermissionScreen
import com.elterel.unitedrentals.invoices.views.PaymentConfirmedView
import com.elterel.unitedrentals.invoices.views.PaymentInvoicesListView
import com.elterel.unitedrentals.invoices.views.PaymentViewLaunch
import com.elterel.unitedrentals.invoices.views.PendingFiltersState
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the "tabs" start screen by passing every parameter unchanged to InvoicesListView, so the
 * caller's state objects are the same instances the other routes read and write.
 */
internal fun NavGraphBuilder.gotoMainPage(
    navigationViewModel: NavigationViewModel,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    invoicesListViewModel: InvoicesListViewModel,
    viewModel: NativeInvoicesViewModel,
    coroutineScope: CoroutineScope,
    currentAccount: MutableState<AccountListItem>,
    invoiceDrawerContentState: MutableState<InvoiceDrawerContent?>,
    pendingFiltersState: PendingFiltersState,
    arePdfsForSharingLoading: State<Boolean>,
    pdfSharingError: MutableState<ReportableErrorViewData?>,
    hasLinkedAccountState: State<Boolean>,
    drawerState: DrawerState,
    navigateToAccountSelector: () -> Unit,
) {
    composable(
        route = "tabs"
    ) {
        InvoicesListView(
            invoicesListViewModel = invoicesListViewModel,
            nativeInvoicesViewModel = viewModel,
            navigationViewModel = navigationViewModel,
            surchargeViewModel = surchargeViewModel,
            paymentViewModel = paymentViewModel,
            coroutineScope = coroutineScope,
            currentAccount = currentAccount,
            invoiceDrawerContentState = invoiceDrawerContentState,
            pendingFiltersState = pendingFiltersState,
            arePdfsForSharingLoading = arePdfsForSharingLoading,
            pdfSharingError = pdfSharingError,
            hasLinkedAccountState = hasLinkedAccountState,
            drawerState = drawerState,
            navigateToAccountSelector = navigateToAccountSelector
        )
    }
}

/**
 * The "details" route has no arguments; the invoice shown comes from selectedItemState, which must
 * already hold the item when this route is opened.
 */
@OptIn(ExperimentalAnimationApi::class)
internal fun NavGraphBuilder.gotoDetailsView(
    selectedItemState: MutableState<InvoiceListItem?>,
    viewModel: NativeInvoicesViewModel,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    arePdfsLoading: State<Boolean>,
    pdfLoadingError: MutableState<ReportableErrorViewData?>,
    composableTransitionState: MutableState<Transition<EnterExitState>?>
) {
    composable(
        route = "details"
    ) {
        // Stores this entry's enter/exit Transition in the caller's state on every composition, so
        // code outside the NavHost can follow the animation of the details screen.
        composableTransitionState.value = transition
        InvoiceDetailsScreen(
            viewModel,
            selectedItemState,
            invoicesDetailsViewCallbacks,
            arePdfsLoading,
            pdfLoadingError
        )
    }
}

internal fun NavGraphBuilder.gotoInvoicesOnContractView(
    navigationViewModel: NavigationViewModel,
    viewModel: NativeInvoicesViewModel,
    paymentViewModel: PaymentViewModel,
    surchargeViewModel: SurchargeViewModel,
    selectedItemState: MutableState<InvoiceListItem?>,
) {
    // An offset lambda returning the full height makes the screen enter from below and, on pop,
    // leave downward; exit and pop-enter are not set here, so they use the NavHost defaults.
    composable(
        route = "invoices_on_contract",
        enterTransition = { slideInVertically(initialOffsetY = { it }) },
        popExitTransition = { slideOutVertically(targetOffsetY = { it }) }
    ) {
        // collectAsState with no initial value reads the StateFlow's current value and recomposes
        // this entry whenever the blocked flag changes.
        val isPaymentBlocked = viewModel.isPaymentBlocked.collectAsState()

        // With no selected item the destination composes nothing and stays open; inside apply,
        // this is the selected InvoiceListItem.
        selectedItemState.value?.apply {
            // onClose resets surcharge and payment data before popping, so a later payment starts
            // clean. onPayInvoicesClicked receives a pair: the first element goes to all three
            // view models and the second to onInvoiceCredit, before the route string
            // "make_payment", registered by gotoMakePaymentView, is handed to destination.
            InvoicesOnContractScreen(
                item = this,
                composeData = InvoicesOnContractComposeData(
                    invoicesOnContract = viewModel.invoicesOnContract,
                    isUserUrEmployee = viewModel.isUserUrEmployee(),
                    callPayStartedEvent = {
                        viewModel.callPayStartedEvent()
                    },
                    selectCreditItem = { itemUuid ->
                        viewModel.selectCreditItem(itemUuid)
                    },
                    selectAllCredits = { checkedAll ->
                        viewModel.selectAllCredits(checkedAll)
                    }
                ),
                onClose = {
                    surchargeViewModel.resetData()
                    paymentViewModel.resetData()
                    navigationViewModel.popBackStack()
                },
                onPayInvoicesClicked = { items ->
                    surchargeViewModel.setSelectedItems(items.first)
                    paymentViewModel.setSelectedItems(items.first)
                    navigationViewModel.setSelectedItems(items.first)
                    navigationViewModel.onInvoiceCredit = items.second
                    navigationViewModel.destination("make_payment")
                },
                isPaymentBlocked.value
            )
        }
    }
}

internal fun NavGraphBuilder.gotoAccountSelection(
    navigationViewModel: NavigationViewModel,
    currentAccount: MutableState<AccountListItem>,
    viewModel: NativeInvoicesViewModel,
    navController: NavHostController
) {
    composable(
        route = "accounts"
    ) {
        val tab = MainTab.INVOICES
        AccountSelectorScreen(tab, navController, {
            // Copies the view model's account into the shared currentAccount before popping, so
            // the tabs screen already holds the new account when it reappears.
            currentAccount.value = viewModel.currentAccount
            viewModel.onAccountsViewClosed()
            navigationViewModel.popBackStack()
        })
    }
}

internal fun NavGraphBuilder.gotoJobsiteSelection(
    navigationViewModel: NavigationViewModel,
    invoicesListViewModel: InvoicesListViewModel,
    pendingFilters: MutableState<List<String>>
) {
    composable(
        route = "jobsites"
    ) {
        // onSelect replaces the whole pending list with the chosen ids; for example, picking
        // options with ids a and b gives [a, b], and picking none gives an empty list.
        // onCloseClick pops without touching the list.
        SelectJobsiteView(
            items = invoicesListViewModel.getCurrentTabFilterOptions().jobsiteItems,
            selectedIds = pendingFilters.value,
            onSelect = { filterOptions ->
                pendingFilters.value = filterOptions.map { it.id }
                navigationViewModel.popBackStack()
            },
            onCloseClick = {
                navigationViewModel.popBackStack()
            }
        )
    }
}

/**
 * Same pattern as the jobsite picker, reading orderedByItems from the current tab's filter options
 * and writing into the pendingFilters state passed in.
 */
internal fun NavGraphBuilder.gotoOrderedBySelection(
    navigationViewModel: NavigationViewModel,
    invoicesListViewModel: InvoicesListViewModel,
    pendingFilters: MutableState<List<String>>
) {
    composable(
        route = "ordered_by_selection"
    ) {
        SelectOrderedByView(
            items = invoicesListViewModel.getCurrentTabFilterOptions().orderedByItems,
            selectedIds = pendingFilters.value,
            onSelect = { filterOptions ->
                pendingFilters.value = filterOptions.map { it.id }
                navigationViewModel.popBackStack()
            },
            onCloseClick = {
                navigationViewModel.popBackStack()
            }
        )
    }
}

/**
 * Same pattern as the jobsite picker, reading purchaseOrderItems and writing the selected ids into
 * the given pendingFilters state.
 */
internal fun NavGraphBuilder.gotoPurchaseOrderSelection(
    navigationViewModel: NavigationViewModel,
    invoicesListViewModel: InvoicesListViewModel,
    pendingFilters: MutableState<List<String>>
) {
    composable(
        route = "purchase_order_selection"
    ) {
        SelectPurchaseOrderView(
            items = invoicesListViewModel.getCurrentTabFilterOptions().purchaseOrderItems,
            selectedIds = pendingFilters.value,
            onSelect = { filterOptions ->
                pendingFilters.value = filterOptions.map { it.id }
                navigationViewModel.popBackStack()
            },
            onCloseClick = {
                navigationViewModel.popBackStack()
            }
        )
    }
}

/**
 * isUserUrEmployee is a plain Boolean captured when the graph is built, unlike
 * invoices_on_contract, which calls viewModel.isUserUrEmployee() on each composition.
 */
@OptIn(ExperimentalAnimationApi::class)
internal fun NavGraphBuilder.gotoNoInvoicesForCredit(
    navigationViewModel: NavigationViewModel,
    selectedItemState: MutableState<InvoiceListItem?>,
    isUserUrEmployee: Boolean,
) {
    composable(
        route = "no_invoices_for_credit",
        enterTransition = { slideInVertically(initialOffsetY = { it }) },
        popExitTransition = { slideOutVertically(targetOffsetY = { it }) }
    ) {
        // If the selected item or any id in the chain is null, nothing is composed and the route
        // stays open with an empty screen.
        selectedItemState.value?.invoiceId?.id?.apply {
            NoInvoicesForCreditScreen(
                this,
                isUserUrEmployee,
                onClose = { navigationViewModel.popBackStack() }
            )
        }
    }
}

internal fun NavGraphBuilder.gotoNoPaymentPermissionView(
    navigationViewModel: NavigationViewModel,
) {
    composable(
        route = "no_payment_permission"
    ) {
        NoPaymentPermissionScreen {
            navigationViewModel.popBackStack()
        }
    }
}

/**
 * Forwards the three view models and the caller's callbacks to PaymentViewLaunch, which receives
 * navigationViewModel and so can navigate on its own.
 */
internal fun NavGraphBuilder.gotoMakePaymentView(
    navigationViewModel: NavigationViewModel,
    paymentViewModel: PaymentViewModel,
    surchargeViewModel: SurchargeViewModel,
    onInitialized: (PaymentMethodListItem) -> Unit,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
    onPaymentSuccess: () -> Unit,
) {
    composable(
        route = "make_payment"
    ) {
        PaymentViewLaunch(
            surchargeViewModel,
            paymentViewModel,
            navigationViewModel,
            onInitialized,
            onEditPoClicked,
            onPaymentSuccess,
        )
    }
}

internal fun NavGraphBuilder.gotoPaymentInvoicesList(
    navigationViewModel: NavigationViewModel,
    paymentViewModel: PaymentViewModel,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
) {
    composable(route = "make_payment_invoices_list") {
        // Sorts newest first on each composition of this entry; dateInMillis values 100 and 200
        // are shown as 200, then 100.
        val items = paymentViewModel.selectedInvoicesListItems
            .sortedByDescending { it.dateInMillis }
        PaymentInvoicesListView(items, {
            navigationViewModel.popBackStack()
        }, onEditPoClicked)
    }
}

internal fun NavGraphBuilder.gotoPaymentConfirmed(
    invoicesListViewModel: InvoicesListViewModel,
    navigationViewModel: NavigationViewModel,
) {
    composable(route = "payment_confirmed") {
        PaymentConfirmedView {
            // Refreshes the invoices before going back, so the list does not show the invoices
            // just paid as unpaid.
            invoicesListViewModel.refreshInvoices()
            navigationViewModel.backToInvoices()
        }
    }
}

internal fun NavGraphBuilder.gotoEditPurchaseOrder(
    navController: NavHostController,
    viewModel: NativeInvoicesViewModel,
) {
    composable(route = "edit_po") {
        EditPurchaseOrderScreenInvoices(viewModel, navController)
    }
}

@Composable
internal fun EditPurchaseOrderScreenInvoices(
    viewModel: NativeInvoicesViewModel,
    navController: NavHostController
) {
    // With no invoice selected for editing, nothing is composed and the edit_po route stays open.
    val invoice = viewModel.getInvoiceListItemToEditPo() ?: return
    EditPoInvoiceScreen(
        invoice.invoiceId.id,
        invoice.invoiceId.sequenceId,
        navController
    ) { updatedPo ->
        viewModel.onEditPoSuccess(updatedPo)
        // Pops the NavHostController directly rather than going through navigationViewModel, after
        // the view model has received the updated purchase order.
        navController.popBackStack()
    }
}

internal fun NavGraphBuilder.gotoAddNewAchPaymentMethod(
    navigationViewModel: NavigationViewModel,
    paymentViewModel: PaymentViewModel,
) {
    composable(route = "add_new_ach_payment_method") {
        // remember with no keys reads the value once per entry; an IllegalStateException from the
        // getter becomes null, while any other exception still propagates.
        val achData = remember {
            try { paymentViewModel.createAchData } catch (e: IllegalStateException) { null }
        }
        val currency = remember {
            try { paymentViewModel.selectedCurrency } catch (e: IllegalStateException) { null }
        }

        // Leave the screen when the ACH data or currency could not be read.
        LaunchedEffect(achData, currency) {
            // Runs after the first composition and again only if either key changes, so the pop is
            // requested once for a given pair of missing values.
            if (achData == null || currency == null) {
                navigationViewModel.popBackStack()
            }
        }

        // Keeps the screen from composing with missing data during the frame before the effect
        // above pops the route.
        if (achData != null && currency != null) {
            AddAchPaymentMethodScreen(
                data = achData,
                currency = currency,
                onBackConfirmed = { navigationViewModel.popBackStack() },
            )
        }
    }
}
