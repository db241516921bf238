/*
 * Registers the invoice feature's navigation destinations as NavGraphBuilder extensions, each
 * tying one string route to one screen composable. The functions create no state of their own.
 * They wire in view models and shared MutableState holders passed in by the caller, so
 * destinations such as "details", "invoices_on_contract" and "no_invoices_for_credit" all read the
 * same selectedItemState. Moving between destinations goes through NavigationViewModel
 * (destination, popBackStack, backToInvoices). A route string passed to destination, such as
 * "make_payment", must match the route registered here.
 */
package com.elterel.unitedrentals.invoices.navigation

import android.graphics.Bitmap
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.filters.InvoiceJobsiteListItem
import com.elterel.unitedrentals.invoices.filters.InvoiceOrderedByListItem
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.viewdata.InvoicesOnContractComposeData
import com.elterel.unitedrentals.invoices.views.AddAchPaymentMethodView
import com.elterel.unitedrentals.invoices.views.DrawerContent
import com.elterel.unitedrentals.invoices.views.EditPurchaseOrderScreenInvoices
import com.elterel.unitedrentals.invoices.views.InvoicesMainPage
import com.elterel.unitedrentals.invoices.views.InvoicesOnContractScreen
import com.elterel.unitedrentals.invoices.views.ItemDetails
import com.elterel.unitedrentals.invoices.views.NoInvoicesForCreditScreen
import com.elterel.unitedrentals.invoices.views.NoPaymentPermissionScreen
import com.elterel.unitedrentals.invoices.views.PaymentConfirmedView
import com.elterel.unitedrentals.invoices.views.PaymentInvoicesListView
import com.elterel.unitedrentals.invoices.views.PaymentViewLaunch
import com.elterel.unitedrentals.invoices.views.SelectJobsiteView
import com.elterel.unitedrentals.invoices.views.SelectOrderedByView
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.settings.views.ShowSelectAccountView
import com.elterel.unitedrentals.invoices.views.liveData.AccountsLiveData
import com.elterel.unitedrentals.invoices.views.liveData.InvoicesLiveData
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

import kotlinx.coroutines.CoroutineScope

/**
 * Registers the "tabs" route and forwards every argument unchanged to InvoicesMainPage.
 * lastSelectedCount is a plain Int captured when this function runs, unlike the State parameters,
 * whose values are read when the screen recomposes.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoMainPage(
	navigationViewModel: NavigationViewModel,
	viewModel: InvoicesViewModel,
	snackbarHostState: SnackbarHostState,
	coroutineScope: CoroutineScope,
	currentAccount: MutableState<AccountListItem?>,
	pagerState: PagerState,
	accessGranted: MutableState<Boolean>,
	invoicesLiveData: InvoicesLiveData,
	isMultiSelectionTurnedOn: State<Boolean>,
	selectedItemsCounter: State<Int>,
	isRawListEmpty : State<Boolean>,
	drawerContentState: MutableState<DrawerContent>,
	onItemClicked: (InvoiceListItem) -> Unit,
	arePdfsForSharingLoading: State<Boolean>,
	pdfSharingError: MutableState<ReportableErrorViewData?>,
	onMultiplePayClicked: () -> Unit,
	contactInvoicesSpecialistState: MutableState<Boolean>,
	lastSelectedCount: Int,
	hasLinkedAccountState: State<Boolean>
) = composable(
	route = "tabs"
) {
	InvoicesMainPage(
		viewModel = viewModel,
		navigationViewModel = navigationViewModel,
		snackbarHostState = snackbarHostState,
		coroutineScope = coroutineScope,
		drawerContentState = drawerContentState,
		currentAccount = currentAccount,
		pagerState = pagerState,
		accessGranted = accessGranted,
		invoicesLiveData = invoicesLiveData,
		isMultiSelectionTurnedOn = isMultiSelectionTurnedOn,
		selectedItemsCounter = selectedItemsCounter,
		isRawListEmpty = isRawListEmpty,
		onItemClicked = onItemClicked,
		arePdfsForSharingLoading = arePdfsForSharingLoading,
		pdfSharingError = pdfSharingError,
		onMultiplePayClicked = onMultiplePayClicked,
		contactInvoicesSpecialistState = contactInvoicesSpecialistState,
		lastSelectedCount = lastSelectedCount,
		hasLinkedAccountState = hasLinkedAccountState,
	)
}

/**
 * Registers the "details" route. On every composition it writes the destination's own enter/exit
 * transition into composableTransitionState, so code holding that state can follow this screen's
 * animation.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoDetailsView(
	selectedItemState: MutableState<InvoiceListItem?>,
	viewModel: InvoicesViewModel,
	invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
	arePdfsLoading: State<Boolean?>,
	pdfLoadingError: MutableState<ReportableErrorViewData?>,
	pdfData: State<List<Bitmap>>,
	isUserUrEmployee: Boolean,
	composableTransitionState: MutableState<Transition<EnterExitState>?>
) = composable(
	route = "details"
) { navBackStackEntry ->
	composableTransitionState.value = transition
	// Shows nothing while no item is selected. The nullable loading flag is turned into a Boolean
	// with == true, so null counts as not loading. The back callback only cancels PDF downloads
	// and leaves the back stack alone. The privilege checks are called again on each
	// recomposition.
	selectedItemState.value?.let { item ->
		ItemDetails(
			item = item,
			creditMemosAvailableForInvoice = viewModel.isCreditMemosAvailableForInvoice(),
			swipeToCloseEnabled = viewModel.swipeToCloseDetailsEnabled,
			viewCallbacks = invoicesDetailsViewCallbacks,
			onShareClicked = { viewModel.onShareClicked(item) },
			onPdfShareClicked = { viewModel.onSharePdfClicked() },
			arePdfsLoading = arePdfsLoading.value == true,
			pdfLoadingError = pdfLoadingError,
			pdfData = pdfData,
			isUserUrEmployee = isUserUrEmployee,
			onBackClicked = {
				viewModel.cancelDownloadingPdfs()
			},
			isEditButtonEnabled = viewModel.hasEditPoPrivilege(),
			hasPermissionToViewPdf = viewModel.hasPermissionToViewPdf(),
			onFontStylesBottomSheetClicked = {
				viewModel.onFontStylesBottomSheetClicked()
			}
		)
	}
}

/**
 * The screen slides up from below by its full height when entered. It slides back down by the same
 * amount when popped. Other transitions are left to the host's defaults.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoInvoicesOnContractView(
	navigationViewModel: NavigationViewModel,
	viewModel: InvoicesViewModel,
	paymentViewModel: PaymentViewModel,
	surchargeViewModel: SurchargeViewModel,
	selectedItemState: MutableState<InvoiceListItem?>
) = composable(
	route = "invoices_on_contract",
	enterTransition = {
		// slides in from below by the full height
		slideInVertically(initialOffsetY = { it })
	},
	popExitTransition = {
		slideOutVertically(targetOffsetY = { it })
	}
) { backStackEntry ->
	selectedItemState.value?.let { item ->
		val invoicesOnContractData = InvoicesOnContractComposeData(
			invoicesOnContract = viewModel.invoicesOnContract,
			isUserUrEmployee = viewModel.isUserUrEmployee(),
			onPayStarted = {
				viewModel.callPayStartedEvent()
			},
			onCreditCheckboxChanged = {
				viewModel.selectCreditItem(it)
			},
			onSelectAllCreditsClicked = {
				viewModel.selectAllCredits(it)
			}
		)
		// Closing resets the surcharge and payment view models before popping. Paying receives a
		// pair: the selected items go to all three view models and the second value goes into
		// onInvoiceCredit. Only after that does it navigate to "make_payment", so the payment
		// screen finds the selection already stored.
		InvoicesOnContractScreen(
			data = item,
			invoicesOnContractData = invoicesOnContractData,
			onCloseClicked = {
				surchargeViewModel.resetData()
				paymentViewModel.resetData()
				navigationViewModel.popBackStack()
			},
			onPayClicked = {
				surchargeViewModel.setSelectedItems(it.first)
				paymentViewModel.setSelectedItems(it.first)
				navigationViewModel.setSelectedItems(it.first)
				navigationViewModel.onInvoiceCredit = it.second
				navigationViewModel.destination(
					"make_payment"
				)
			}
		)
	}
}

/**
 * Registers the "accounts" route. The selection screen gets the navigation view model, so it
 * handles its own navigation.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoAccountSelection(
	navigationViewModel: NavigationViewModel,
	currentAccount: MutableState<AccountListItem?>,
	viewModel: InvoicesViewModel,
	accountsLiveData: AccountsLiveData
) = composable(
	route = "accounts"
) {
	ShowSelectAccountView(
		navigationViewModel = navigationViewModel,
		currentAccount = currentAccount,
		viewModel = viewModel,
		accountsLiveData = accountsLiveData
	)
}

/**
 * Registers the "jobsites" filter route, backed by the caller's onSelect callback.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoJobsiteSelection(
	navigationViewModel: NavigationViewModel,
	onSelect: (List<InvoiceJobsiteListItem>) -> Unit,
	viewModel: InvoicesViewModel
) = composable(
	route = "jobsites"
) {
	// Applying passes the chosen jobsites to onSelect first and then pops. Closing pops without
	// calling onSelect, so the current filter stays as it was.
	SelectJobsiteView(
		items = viewModel.jobsitesForFiltering,
		onApplyChanges = {
			onSelect(it)
			navigationViewModel.popBackStack()
		},
		onClosePage = {
			navigationViewModel.popBackStack()
		}
	)
}

/**
 * Registers the "ordered_by_selection" filter route, which reports the chosen entries through
 * onSelect.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoOrderedBySelection(
	navigationViewModel: NavigationViewModel,
	onSelect: (List<InvoiceOrderedByListItem>) -> Unit,
	viewModel: InvoicesViewModel
) = composable(
	route = "ordered_by_selection"
) {
	// Same pattern as the jobsite picker: apply calls onSelect and then pops, while close only
	// pops.
	SelectOrderedByView(
		items = viewModel.orderedByForFiltering,
		onApplyChanges = {
			onSelect(it)
			navigationViewModel.popBackStack()
		},
		onClosePage = {
			navigationViewModel.popBackStack()
		}
	)
}

/**
 * Uses the same full-height vertical slide as the invoices-on-contract screen. The screen appears
 * only when the selected item, its invoiceId and that id's id are all non-null. Otherwise the
 * destination stays blank.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoNoInvoicesForCredit(
	navigationViewModel: NavigationViewModel,
	selectedItemState: MutableState<InvoiceListItem?>,
	isUserUrEmployee: Boolean
) = composable(
	route = "no_invoices_for_credit",
	enterTransition = {
		// slides in from below by the full height
		slideInVertically(initialOffsetY = { it })
	},
	popExitTransition = {
		slideOutVertically(targetOffsetY = { it })
	}
) { backStackEntry ->
	selectedItemState.value?.invoiceId?.id?.let { invoiceNumber ->
		NoInvoicesForCreditScreen(
			invoiceNumber = invoiceNumber,
			isUserUrEmployee = isUserUrEmployee,
			onClosePageClicked = {
				navigationViewModel.popBackStack()
			}
		)
	}
}

/**
 * Registers the "no_payment_permission" route, a screen whose only action leaves it.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoNoPaymentPermissionView(
	navigationViewModel: NavigationViewModel
) = composable(
	route = "no_payment_permission"
) {
	// The trailing lambda is the screen's single close action.
	NoPaymentPermissionScreen {
		navigationViewModel.popBackStack()
	}
}

/**
 * Registers the "make_payment" route, the target of the pay action on the invoices-on-contract
 * screen.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoMakePaymentView(
	navigationViewModel: NavigationViewModel,
	paymentViewModel: PaymentViewModel,
	surchargeViewModel: SurchargeViewModel,
	invoicesViewModel: InvoicesViewModel,
	onInitialized: (PaymentMethodListItem) -> Unit,
	onEditPoClicked: (InvoiceListItem) -> Boolean
) = composable(
	route = "make_payment",
) {
	// The launch screen receives all three view models plus the caller's initialization and
	// edit-PO callbacks. It drives the payment flow from here.
	PaymentViewLaunch(
		surchargeViewModel = surchargeViewModel,
		paymentViewModel = paymentViewModel,
		navigationViewModel = navigationViewModel,
		invoicesViewModel = invoicesViewModel,
		onInitialized = onInitialized,
		onEditPoClicked = onEditPoClicked
	)
}

/**
 * Registers the "make_payment_invoices_list" route, which lists the invoices held in the payment
 * view model's selection.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoPaymentInvoicesList(
	navigationViewModel: NavigationViewModel,
	paymentViewModel: PaymentViewModel,
	onEditPoClicked: (InvoiceListItem) -> Boolean
) = composable(
	route = "make_payment_invoices_list"
) {
	// sortedByDescending builds a new list on each composition and leaves the view model's list
	// untouched.
	PaymentInvoicesListView(
		items = paymentViewModel.selectedInvoicesListItems.sortedByDescending {
			// Newest first: dates of 100, 300 and 200 are shown as 300, 200, 100.
			it.dateInMillis
		},
		onClosePage = {
			navigationViewModel.popBackStack()
		},
		onEditPoClicked = onEditPoClicked
	)
}

/**
 * Registers the "payment_confirmed" route.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoPaymentConfirmed(
	navigationViewModel: NavigationViewModel
) = composable(
	route = "payment_confirmed"
) {
	// This button calls backToInvoices rather than popBackStack, unlike the other screens in this
	// graph.
	PaymentConfirmedView(
		onBackToInvoicesClicked = {
			navigationViewModel.backToInvoices()
		},
	)
}

/**
 * Registers the "edit_po" route. The screen receives the invoices view model directly.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoEditPurchaseOrder(
	navigationViewModel: NavigationViewModel,
	viewModel: InvoicesViewModel
) = composable(
	route = "edit_po"
) {
	// Back pops one entry off the stack.
	EditPurchaseOrderScreenInvoices(
		viewModel = viewModel,
		onBackPressed = {
			navigationViewModel.popBackStack()
		}
	)
}

/**
 * Registers the USD ACH form. It differs from the CAD variant below only in its route and its
 * Currency value.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoAddNewAchUsdPaymentMethod(
	navigationViewModel: NavigationViewModel,
	paymentViewModel: PaymentViewModel
) = composable(
	route = "add_new_ach_usd_payment_method"
) {
	// remember keeps the result of getCreateAchData for as long as this destination stays in
	// composition, so recomposing does not call it again. Leaving the route and coming back calls
	// it once more.
	val data = remember { paymentViewModel.getCreateAchData() }
	// The currency is fixed to USD for this route.
	AddAchPaymentMethodView(
		data = data,
		currency = Currency.USD,
		onBackPressed = {
			navigationViewModel.popBackStack()
		}
	)
}

/**
 * Registers the CAD ACH form. The setup matches the USD variant above.
 */
@ExperimentalAnimationApi
internal fun NavGraphBuilder.gotoAddNewAchCadPaymentMethod(
	navigationViewModel: NavigationViewModel,
	paymentViewModel: PaymentViewModel
) = composable(
	route = "add_new_ach_cad_payment_method"
) {
	// Cached with remember, the same way as in the USD form.
	val data = remember { paymentViewModel.getCreateAchData() }
	// The currency is fixed to CAD for this route.
	AddAchPaymentMethodView(
		data = data,
		currency = Currency.CAD,
		onBackPressed = {
			navigationViewModel.popBackStack()
		}
	)
}
