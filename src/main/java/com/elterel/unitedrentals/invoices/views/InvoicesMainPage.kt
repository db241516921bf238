/*
 * Builds the invoices screen: a modal drawer holding either the sorting or the filters panel,
 * wrapped around the main content, which shows the invoice tabs, a no-permission view or a
 * no-linked-account view. InvoicesMainPage gets its state holders from the caller and keeps them
 * in step with InvoicesViewModel through LaunchedEffect blocks keyed on the account number, the
 * drawer value and the linked-account flag. drawerContentState picks which panel
 * ModalDrawerContent draws. sortingOptionsState is read by the sorting panel and written by it,
 * then committed or reverted when the drawer closes. User actions are routed to the view model or
 * NavigationViewModel through one InvoicesViewCallbacks object handed to MainContent.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.sorting.SortingOptionsData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesViewCallbacks
import com.elterel.unitedrentals.invoices.views.liveData.InvoicesLiveData
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Top-level screen composable; the caller owns the MutableState holders (account, access flag,
 * drawer content, PDF error), and this function writes to them as well as reading them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoicesMainPage(
    viewModel: InvoicesViewModel,
    navigationViewModel: NavigationViewModel,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    drawerContentState: MutableState<DrawerContent>,
    currentAccount: MutableState<AccountListItem>,
    pagerState: PagerState,
    accessGranted: MutableState<Boolean>,
    invoicesLiveData: InvoicesLiveData,
    isMultiSelectionTurnedOn: State<Boolean?>,
    selectedItemsCounter: State<Int?>,
    isRawListEmpty: State<Boolean>,
    onItemClicked: (InvoiceListItem) -> Unit,
    arePdfsForSharingLoading: State<Boolean?>,
    pdfSharingError: MutableState<ReportableErrorViewData?>,
    onMultiplePayClicked: () -> Unit,
    contactInvoicesSpecialistState: MutableState<Boolean>,
    defaultSelectedItemsCount: Int,
    hasLinkedAccountState: State<Boolean>
) {
    // Captured here because the debounced collector and the drawer-closed effect below run outside
    // composition and cannot read composition locals.
    val focusManager = LocalFocusManager.current

    // The flag is cleared before navigating, so a later recomposition will not open the accounts
    // destination a second time.
    if (viewModel.openAccountSelectorOnStart) {
        viewModel.openAccountSelectorOnStart = false
        navigationViewModel.destination("accounts")
    }
    // The callback resets the shared PDF error to null once the snackbar has handled it.
    ShowErrorSnackBar(defaultViewData = pdfSharingError.value, snackbarHostState = snackbarHostState, onViewDataChanged = {
        pdfSharingError.value = null
    })

    // A null from the caller's state falls back to the view model's value; rememberUpdatedState
    // keeps the latest result readable without restarting anything.
    val showMultiSelection by rememberUpdatedState(
        newValue = isMultiSelectionTurnedOn.value ?: viewModel.getMultiSelectionTurnedOnValue()
    )

    // The counter falls back to defaultSelectedItemsCount while the caller's state holds null.
    val multiSelectionCounter by rememberUpdatedState(
        newValue = selectedItemsCounter.value
            ?: defaultSelectedItemsCount
    )

    val orderedByPrefix = stringResource(R.string.invoice_ordered_by_label)
    val unknownValueString = stringResource(R.string.unknown_value)

    var accessGrantedState = accessGranted.value

    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // Restarts whenever the selected account number changes: it rechecks the invoices privilege
    // and moves the pager, without animation, to the page the view model reports for that account.
    LaunchedEffect(key1 = currentAccount.value.accountNumber) {
        accessGranted.value = viewModel.hasInvoicesViewPrivilege()
        pagerState.scrollToPage(viewModel.selectedTabPage())
    }

    // Remembered once, so the LaunchedEffect keyed on it starts a single collector that lives as
    // long as this composable.
    val shouldKeepFocus = remember { MutableStateFlow(false) }

    // debounce(100) waits for 100 ms without new values, so a tap that sets false and then true
    // within that window emits only true and focus is kept; collectLatest cancels handling of any
    // older value.
    LaunchedEffect(key1 = shouldKeepFocus) {
        shouldKeepFocus
            .debounce(100)
            .collectLatest {
                // Only a settled false clears focus; a settled true leaves the focused field
                // alone.
                if (!it) {
                    focusManager.clearFocus()
                }
            }
    }

    // clearFocusOnTap receives the flow and feeds the debounced collector above with keep-focus
    // values.
    Box(modifier = Modifier.clearFocusOnTap(shouldKeepFocus)) {
        val currentLayoutDirection = LocalLayoutDirection.current
        // Sorting options for the current tab; the boolean passed is true only when the pager is
        // on page index 1. This state is shared with the drawer's sorting panel and is edited
        // there before any confirmation.
        val sortingOptionsState =
            viewModel.getSortingOptionsData(
                currentPage = pagerState.currentPage == 1
            )

        // The provided layout direction reaches only the drawer frame itself; the drawer content
        // and the page content restore currentLayoutDirection, captured just above, so their own
        // layout is not changed.
        CompositionLocalProvider(
            LocalLayoutDirection provides LocalLayoutDirection.oppositeToCurrent()
        ) {
            // Reruns on each drawer open or close. A close while the sorting panel is shown resets
            // unconfirmed edits, and a close while the filters panel is shown clears focus from
            // any filter input.
            LaunchedEffect(key1 = drawerState.currentValue, block = {
                if (drawerState.currentValue == DrawerValue.Closed &&
                    drawerContentState.value == DrawerContent.Sorting &&
                    sortingOptionsState.value != viewModel.getSortingOptionsData(pagerState.currentPage == 1).value
                ) {
                    // data must be reverted when user closes the drawer without confirming the sort
                    sortingOptionsState.value = viewModel.getSortingOptionsData(
                        currentPage = pagerState.currentPage == 1
                    ).value

                }
                if ((drawerContentState.value == DrawerContent.Filters) && drawerState.currentValue == DrawerValue.Closed) {
                    focusManager.clearFocus()
                }
            })

            // gesturesEnabled is true only while the drawer is not closed, so a swipe can close an
            // open drawer but cannot open a closed one.
            ModalNavigationDrawer(
                drawerContent = {
                    ModalDrawerContent(
                        currentLayoutDirection,
                        drawerContentState,
                        coroutineScope,
                        viewModel,
                        pagerState,
                        sortingOptionsState,
                        drawerState,
                        focusManager,
                        navigationViewModel = navigationViewModel
                    )
                },
                drawerState = drawerState,
                gesturesEnabled = !drawerState.isClosed,
                content = {
                    CompositionLocalProvider(
                        LocalLayoutDirection provides currentLayoutDirection
                    ) {
                        // Every callback except onMultiplePayClicked, onFooterClick and the empty
                        // onCreditCardPaymentSuccessful delegates to the view model.
                        // onCreditCardPaymentDismissed reruns onViewInitialized, the same call
                        // made on first display. onFilterToggled passes false as the second
                        // argument of toggleFilter.
                        MainContent(
                            viewModel,
                            pagerState,
                            accessGranted,
                            onClick = InvoicesViewCallbacks(
                                onViewInitialized = {
                                    viewModel.onViewInitialized()
                                },
                                onCreditCardPaymentDismissed = {
                                    viewModel.onViewInitialized()
                                },
                                onRefresh = {
                                    viewModel.refreshInvoices()
                                },
                                onItemSelectionToggled = { invoiceListItem: InvoiceListItem, selected: Boolean ->
                                    viewModel.setItemSelection(invoiceListItem, selected)
                                },
                                onItemCheckBoxSelectionToggled = {
                                        invoiceListItem: InvoiceListItem, selected: Boolean,
                                    ->
                                    viewModel.setItemCheckBoxSelection(invoiceListItem, selected)
                                },
                                onFilterToggled = { filterId: Int ->
                                    viewModel.toggleFilter(filterId, false)
                                },
                                onPyplePayClicked = { invoiceListItem: InvoiceListItem ->
                                    viewModel.pyplePayClicked(invoiceListItem)
                                },
                                onMultiplePayClicked = onMultiplePayClicked,
                                onTurnOnApplePayButtonClicked = {
                                    viewModel.onTurnOnApplePayButtonClicked()
                                },
                                onTurnOnAddPaymentButtonClicked = {
                                    viewModel.onTurnOnAddPaymentButtonClicked()
                                },
                                onApplePayClicked = { invoiceListItem: InvoiceListItem ->
                                    viewModel.onApplePayClicked(invoiceListItem)
                                },
                                onViewMorePymtOptionsClicked = { invoiceListItem: InvoiceListItem ->
                                    viewModel.onViewMorePymtOptionsClicked(invoiceListItem)
                                },
                                onViewMorePymtOptionsMultipleSelectionClicked = {
                                    viewModel.onViewMorePymtOptionsMultipleSelectionClicked()
                                },
                                onAddPymtMultipleSelectionClicked = {
                                    viewModel.onAddPymtMultipleSelectionClicked()
                                },
                                onAddPymtClicked = { invoiceListItem: InvoiceListItem ->
                                    viewModel.onAddPymtClicked(invoiceListItem)
                                },
                                onCreditCardPaymentSuccessful = {
                                },
                                onApplePaymentSuccessful = {
                                    viewModel.onAppleCardPaymentSuccessful()
                                },
                                floatingActionButtonPressed = {
                                    viewModel.onJobSiteChooseHeaderClicked()
                                },
                                onFooterClick = {
                                    navigationViewModel.destination(InvoicesWorkflow.Step.FIND_INVOICES)
                                },
                                onPaymentWithApplePayCredentialsMapped = {
                                    viewModel.onPaymentWithApplePayCredentialsMapped(it)
                                },
                                onPaymentWithApplePayFailed = { viewError ->
                                    viewModel.onPaymentWithApplePayFailed(viewError)
                                },
                                onPaymentWithApplePayNoPaymentMethodFound = {
                                    viewModel.onPaymentWithApplePayNoPaymentMethodFound()
                                },
                            ),
                            showMultiSelection,
                            invoicesLiveData,
                            isRawListEmpty.value,
                            arePdfsForSharingLoading.value ?: false,
                            hasLinkedAccountState,
                            currentAccount
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws the panel selected by drawerContentState; for any value other than Sorting or Filters the
 * drawer is left empty.
 */
@Composable
private fun ModalDrawerContent(
    currentLayoutDirection: LayoutDirection,
    drawerContentState: MutableState<DrawerContent>,
    coroutineScope: CoroutineScope,
    viewModel: InvoicesViewModel,
    pagerState: PagerState,
    sortingOptionsState: MutableState<SortingOptionsData>,
    drawerState: DrawerState,
    focusManager: FocusManager,
    navigationViewModel: NavigationViewModel
) {
    CompositionLocalProvider(
        LocalLayoutDirection provides currentLayoutDirection
    ) {
        // The sorting panel edits only the shared sortingOptionsState. Nothing reaches the view
        // model until onConfirm, and the effect in InvoicesMainPage reverts the edits if the
        // drawer closes any other way.
        if (drawerContentState.value == DrawerContent.Sorting) {
            SortingModal(
                onConfirm = {
                    coroutineScope.launch {
                        // The sort request is made first, and the suspending close() runs only
                        // after it returns, both in the same coroutine.
                        viewModel.sortInvoices(pagerState.currentPage == 1, sortingOptionsState.value)
                        drawerState.close()
                    }
                },
                onDismiss = {
                    coroutineScope.launch {
                        drawerState.close()
                    }
                },
                pagerState.currentPage == 1,
                sortingOptionsState.value,
                onSortingOptionCheckedChanged = { selectedSortingOption, isAscendingSelected ->
                    sortingOptionsState.value =
                        SortingOptionsData(selectedSortingOption, isAscendingSelected)
                }
            )
        } else if (drawerContentState.value == DrawerContent.Filters) {
            // Applying filters clears focus before closing; the job site and ordered-by choices
            // move to their own destinations rather than staying in the drawer.
            FiltersModal(onFiltersApplied = {
                focusManager.clearFocus()
                coroutineScope.launch {
                    drawerState.close()
                }
            }, onDismiss = {
                coroutineScope.launch {
                    drawerState.close()
                }
            }, viewModel, pagerState.currentPage == 1, onJobSiteClicked = {
                navigationViewModel.destination("jobsites")
            }, onOrderedBySelectionClicked = {
                navigationViewModel.destination("ordered_by_selection")
            })
        }
    }
}

/**
 * Chooses what the page area shows from two flags: linked with access shows the tabs, linked
 * without access shows the permission view, and not linked shows the animated no-linked-account
 * view.
 */
@Composable
private fun MainContent(
    viewModel: InvoicesViewModel,
    pagerState: PagerState,
    accessGranted: MutableState<Boolean>,
    onClick: InvoicesViewCallbacks,
    isMultiSelectionTurnedOn: Boolean,
    invoicesLiveData: InvoicesLiveData,
    isRawListEmpty: Boolean,
    arePdfsForSharingLoading: Boolean,
    hasLinkedAccountState: State<Boolean>,
    currentAccount: MutableState<AccountListItem>
) {
    // Keyed on the linked-account flag. When linking changes, the caller's account and access
    // state are copied from the view model, and each one is written only when it differs from the
    // view model's value.
    LaunchedEffect(key1 = hasLinkedAccountState.value) {
        if (currentAccount.value.accountNumber != viewModel.currentAccount.accountNumber) {
            currentAccount.value = viewModel.currentAccount
        }
        if (accessGranted.value != viewModel.hasInvoicesViewPrivilege()) {
            accessGranted.value = viewModel.hasInvoicesViewPrivilege()
        }
    }

    // Nothing in this branch is drawn while there is no linked account; that case is left to the
    // AnimatedVisibility below.
    if (hasLinkedAccountState.value) {
        if (accessGranted.value) {
            TabsLayout(
                onPageSelected = { selectedPage: Int ->
                    viewModel.onPageSelected(selectedPage)
                },
                pagerState,
                onClick,
                isMultiSelectionTurnedOn,
                invoicesLiveData,
                viewModel.openInvoicesFilterPills,
                viewModel.closedInvoicesFilterPills,
                onRefresh = {
                    viewModel.refreshInvoices()
                },
                isRawListEmpty
            )

            // Placed after the tabs so it draws over them while PDFs for sharing are loading.
            FullScreenProgressBar(isLoading = arePdfsForSharingLoading)
        } else {
            NoInvoiceViewPermissionView()
        }
    }

    // The exit fade starts after a 500 ms delay, so for that time the no-linked-account view is
    // still drawn alongside the content that replaces it.
    AnimatedVisibility(
        visible = !hasLinkedAccountState.value,
        enter = fadeIn(),
        exit = fadeOut(animationSpec = tween(delayMillis = 500)),
    ) {
        // The two button clicks post Unit to the view model's LiveData fields, which are then
        // observed elsewhere. A pull to refresh calls refreshLinkedAccount, whose result can flip
        // hasLinkedAccountState.
        InvoicesNoLinkedAccountView(
            viewModel.pullToRefreshLoadingEvent,
            linkRentalAccountButtonClicked = { viewModel.linkRentalAccountButtonClicked.postValue(Unit) },
            rentEquipmentButtonClicked = { viewModel.rentEquipmentButtonClicked.postValue(Unit) },
            onRefresh = viewModel::refreshLinkedAccount
        ) {
        }
    }
}
