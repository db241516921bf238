/*
 * Builds the invoices screen: it collects state from the invoices view models, loads invoices when
 * the screen first appears or the account changes, and draws a scaffold inside a modal drawer. The
 * drawer shows a sorting or filters panel. Those panels write their choices back to
 * InvoicesListViewModel and set a shared scroll-to-top flag, which an effect clears once loading
 * ends. Taps on the rendered UI arrive as deep-link strings and go either to
 * InvoicesDeepLinkHelper or to the view model's parser. The drawer is laid out in the opposite
 * direction to the screen, and its content and the screen switch back to the original direction.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.helpers.InvoiceOpeningCoordinator
import com.elterel.unitedrentals.invoices.helpers.InvoicesDeepLinkHelper
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.InvoiceDrawerContent
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.shared.DeepLinkAction
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.LocalLazyListStates
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * The caller owns the drawer state, the drawer content state, the pending filters and the
 * coroutine scope, and this function passes them on to ModalDrawerContent. The caller must
 * therefore keep them alive across recompositions for the drawer and the filters to stay
 * consistent.
 */
@Composable
fun InvoicesListView(
    invoicesListViewModel: InvoicesListViewModel,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    navigationViewModel: NavigationViewModel,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    coroutineScope: CoroutineScope,
    currentAccount: MutableState<AccountListItem>,
    invoiceDrawerContentState: MutableState<InvoiceDrawerContent?>,
    pendingFiltersState: PendingFiltersState,
    arePdfsForSharingLoading: State<Boolean>,
    pdfSharingError: MutableState<ReportableErrorViewData?>,
    hasLinkedAccountState: State<Boolean>,
    drawerState: DrawerState,
    navigateToAccountSelector: () -> Unit
) {
    // One snackbar host serves the PDF error snackbar, the top bar and the scaffold's
    // AlertSnackBar, so all their messages queue in the same host.
    val scaffoldState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // The activity can be null, so the directions and call actions below use safe calls and do
    // nothing without one.
    val context = LocalActivity.current

    // The onMultiPay and onSelectionCancel lambdas read selectionState, and recomposition rebuilds
    // them with its latest value.
    val selectionState by invoicesListViewModel.selectionState.collectAsState()
    // This is plain remember, not rememberSaveable, so the expanded state of the top bar resets
    // when the composable leaves composition.
    val isTopAppBarExpanded = remember { mutableStateOf(false) }
    val isDetailsLoading by nativeInvoicesViewModel.isDetailsLoading.collectAsState()
    val hasViewInvoicesPermission by nativeInvoicesViewModel.hasViewInvoicesPermission.collectAsState()
    val payButtonState by invoicesListViewModel.payButtonState.collectAsState()
    val selectedTab by invoicesListViewModel.selectedTab.collectAsState()

    // LazyListStates are kept in the ViewModel so they survive tab switches and navigation
    val newOpenListState = rememberLazyListState()
    // Both fresh states are created on every entry into composition, but each one is kept only
    // when the view model holds no list state yet.
    val newClosedListState = rememberLazyListState()

    // On the first composition the view model's saved state wins. If it is null, the new state is
    // stored in the view model, so a later visit restores the same scroll position.
    val openListState = remember {
        nativeInvoicesViewModel.openInvoicesListState
            ?: newOpenListState.also { nativeInvoicesViewModel.openInvoicesListState = it }
    }

    val closedListState = remember {
        nativeInvoicesViewModel.closedInvoicesListState
            ?: newClosedListState.also { nativeInvoicesViewModel.closedInvoicesListState = it }
    }

    // Track which list is currently active for pagination triggers
    val activeListState = remember { mutableStateOf(openListState) }
    // The active list follows the tab: switching to Closed points pagination and scroll-to-top at
    // closedListState. The effect runs after composition, so the first frame uses the open list
    // state.
    LaunchedEffect(selectedTab) {
        activeListState.value = if (selectedTab == InvoiceTab.Open) openListState else closedListState
    }

    // This is true only when the current UI state is an error of type NO_INTERNET, and it feeds
    // isOnline in the top bar.
    val hasNoInternetConnection = remember { mutableStateOf(false) }
    // The coordinator is rebuilt whenever any key changes. invoicesListViewModel is among the keys
    // but is not passed to the coordinator.
    val openDetailsCoordinator = remember(
        invoicesListViewModel,
        nativeInvoicesViewModel,
        surchargeViewModel,
        paymentViewModel,
        navigationViewModel,
        coroutineScope
    ) {
        InvoiceOpeningCoordinator(
            scope = coroutineScope,
            invoicesViewModel = nativeInvoicesViewModel,
            surchargeViewModel = surchargeViewModel,
            paymentViewModel = paymentViewModel,
            navigationViewModel = navigationViewModel
        )
    }

    // Scroll to top out of loading state
    val scrollToTopOfList = remember { mutableStateOf(false) }

    // Scroll to top ONLY when account changes (not on first composition)
    // This prevents the list from scrolling to top when navigating back to the screen
    val previousAccountNumber = rememberSaveable { mutableStateOf<String?>(null) }

    // Trace: on first entry the previous number is null, so nothing reloads and "A" is stored.
    // Switching to "B" then compares "A" with "B", which reloads the invoices and sets the scroll
    // flag. Because the stored number is saveable, returning to the screen with "A" still selected
    // triggers neither.
    LaunchedEffect(currentAccount.value) {
        val currentAccountNum = currentAccount.value.accountNumber
        val hasAccountChanged = previousAccountNumber.value != null &&
                                 previousAccountNumber.value != currentAccountNum
        previousAccountNumber.value = currentAccountNum

        if (hasAccountChanged) {
            invoicesListViewModel.loadInvoices()
            scrollToTopOfList.value = true
        }
    }

    // The selected ids are copied to a list at the moment of the tap and handed to the coordinator
    // for a combined payment.
    val onMultiPay = {
        openDetailsCoordinator.openMultiplePay(selectionState.selectedIds.toList())
    }

    // Open the account selector once if the ViewModel requests it
    if (nativeInvoicesViewModel.openAccountSelectorOnStart) {
        // The flag is cleared before navigating, so a recomposition cannot open the account
        // selector a second time.
        nativeInvoicesViewModel.openAccountSelectorOnStart = false
        navigateToAccountSelector()
    }

    val invoicesUiState by invoicesListViewModel.uiState.collectAsState()

    // Fetch invoices on first composition unless content is already loaded
    LaunchedEffect(Unit) {
        // This runs once per entry into composition. When content is already present, for example
        // after navigating back, no reload happens and the existing list keeps its data.
        if (!invoicesUiState.isContent()) {
            invoicesListViewModel.loadInvoices()
        }
    }

    // Track error state for network connectivity
    LaunchedEffect(invoicesUiState) {
        // Only a NO_INTERNET error sets the flag. Any other error, and every non-error state,
        // resets it to false.
        hasNoInternetConnection.value = if (invoicesUiState.isError()) {
            val exception = (invoicesUiState as UiState.Error).exception
            exception.errorType == ErrorType.NO_INTERNET
        } else {
            false
        }
    }

    // Show pdfSharingError snackbar
    val pdfSharingErrorState = pdfSharingError.value
    // onDismiss clears the caller's error, so the same error is not shown again on the next
    // recomposition.
    ShowErrorSnackBar(
        snackbarHostState = scaffoldState,
        error = pdfSharingErrorState,
        onDismiss = { pdfSharingError.value = null }
    )

    // State to trigger focus clearing after interaction ends
    val keepFocus = remember { MutableStateFlow(false) }
    // The top bar and clearFocusOnTap write keepFocus. Because of debounce and collectLatest, only
    // a value that stays unchanged for 100 ms counts, and a settled false clears focus. Quick
    // toggles such as false then true therefore keep focus.
    LaunchedEffect(keepFocus) {
        keepFocus.debounce(100).collectLatest { shouldKeepFocus ->
            if (!shouldKeepFocus) focusManager.clearFocus()
        }
    }

    // Reset scroll after new data arrives
    LaunchedEffect(scrollToTopOfList.value, invoicesUiState.isLoading()) {
        // The effect reruns when either the flag or the loading state changes. Trace: saving a
        // sort sets the flag and starts loading, so nothing happens yet. When loading turns false,
        // the active list scrolls to item 0 and the flag resets.
        if (scrollToTopOfList.value && !invoicesUiState.isLoading()) {
            activeListState.value.scrollToItem(0)
            scrollToTopOfList.value = false
        }
    }

    Box(
        modifier = Modifier.clearFocusOnTap(keepFocus)
    ) {
        // The direction is captured before the provider below flips it, so the screen and the
        // drawer content can restore it.
        val userDefinedLayoutDirection = LocalLayoutDirection.current

        // The drawer is laid out in the opposite direction; its content and the screen restore the original one
        CompositionLocalProvider(
            LocalLayoutDirection provides LocalLayoutDirection.oppositeToCurrent()
        ) {
            // Clear focus when drawer opens to prevent keyboard from opening
            LaunchedEffect(drawerState.currentValue) {
                // This is keyed on the drawer's settled value. When the drawer is not closed,
                // focus is cleared, then cleared again after 100 ms in case a field regained it.
                if (!drawerState.isClosed) {
                    focusManager.clearFocus()
                    // Small delay to ensure focus is cleared before keyboard has a chance to open
                    delay(100)
                    focusManager.clearFocus()
                }
            }

            // Gestures are enabled only while the drawer is not closed, so a swipe can close it
            // but not open it. The drawer opens only through the sort and filter callbacks below.
            ModalNavigationDrawer(
                drawerContent = {
                    ModalDrawerSheet(
                        modifier = Modifier
                            .fillMaxWidth(0.9f),
                        drawerShape = RoundedCornerShape(0.dp)
                    ) {
                        // The original direction is passed in so the panels lay out like the rest
                        // of the screen and not in the drawer's flipped direction.
                        ModalDrawerContent(
                            userDefinedLayoutDirection,
                            invoiceDrawerContentState,
                            coroutineScope,
                            invoicesListViewModel,
                            selectedTab,
                            drawerState,
                            navigationViewModel,
                            scrollToTopOfList,
                            pendingFiltersState
                        )
                    }
                },
                drawerState = drawerState,
                gesturesEnabled = !drawerState.isClosed,
            ) {

                // This switches the main screen back to the user's layout direction inside the
                // flipped drawer container.
                CompositionLocalProvider(
                    LocalLayoutDirection provides userDefinedLayoutDirection
                ) {
                    val focusRequester = remember { FocusRequester() }
                    // The top bar is drawn only for a linked account. Otherwise the scaffold shows
                    // no top bar.
                    UrScaffold(
                        topBar = {
                            if (nativeInvoicesViewModel.hasLinkedAccount()) {
                                Column {
                                    // The top bar treats the screen as online only when the user
                                    // has the view permission and the last load did not fail with
                                    // NO_INTERNET.
                                    val isOnline = hasViewInvoicesPermission && !hasNoInternetConnection.value
                                    val isLoadingInvoices = invoicesUiState.isLoading()

                                    // Cancelling exits selection mode only if it is enabled, so a
                                    // cancel outside selection mode does nothing.
                                    val onSelectionCancel = {
                                        if (selectionState.isEnabled) {
                                            invoicesListViewModel.exitSelectionMode()
                                        }
                                    }

                                    InvoicesTopAppBar(
                                        hasLinkedAccountState,
                                        scaffoldState,
                                        arePdfsForSharingLoading,
                                        invoicesListViewModel,
                                        nativeInvoicesViewModel,
                                        currentAccount,
                                        isOnline,
                                        focusManager,
                                        focusRequester,
                                        isLoadingInvoices,
                                        keepFocus,
                                        onMultiPay,
                                        isTopAppBarExpanded,
                                        payButtonState,
                                        selectionState,
                                        navigateToAccountSelector,
                                        onSelectionCancel,
                                        selectedTab
                                    )
                                }
                            }
                        },
                        bottomBar = {},
                        snackbarHost = {
                            AlertSnackBar(hostState = scaffoldState)
                        }
                    ) { paddingValues ->
                        val pullRefreshState = rememberPullRefreshState(
                            refreshing = false,
                            onRefresh = {
                                invoicesListViewModel.refreshInvoices()
                            }
                        )
                        // The list state of the tab on screen is exposed to the shared renderer,
                        // so its scrolling and pagination act on the list the user sees.
                        CompositionLocalProvider(
                            LocalLazyListStates provides mapOf(
                                "" to activeListState.value  // Use the active list state for pagination
                            )
                        ) {
                            // The shared renderer draws loading, error or content from
                            // invoicesUiState and reports taps as deep-link strings through
                            // onClick.
                            RenderSharedUiState(
                                uiState = invoicesUiState,
                                modifier = Modifier.padding(paddingValues),
                                pullToRefreshState = pullRefreshState,
                                onClick = { deepLink ->
                                    // 1) Invoice-specific deep links (unitedrentals://invoices/*) go to the invoices helper
                                    if (deepLink.startsWith("unitedrentals://invoices")) {
                                        // Links with the invoices prefix go to the helper. Its
                                        // sort and filter callbacks pick the drawer panel first
                                        // and then open the drawer in a coroutine, because open
                                        // suspends. A filter change sets the scroll flag, which
                                        // the reset effect above consumes.
                                        InvoicesDeepLinkHelper.handle(
                                            url = deepLink,
                                            viewModel = invoicesListViewModel,
                                            coordinator = openDetailsCoordinator,
                                            selectedTab = selectedTab,
                                            onSortClicked = {
                                                nativeInvoicesViewModel.callSortingOptionsClickedEvent(selectedTab == InvoiceTab.Open)
                                                invoiceDrawerContentState.value = InvoiceDrawerContent.Sorting
                                                coroutineScope.launch { drawerState.open() }
                                            },
                                            onFiltersClicked = {
                                                nativeInvoicesViewModel.callFilteringOptionsClickedEvent(selectedTab == InvoiceTab.Open)
                                                invoiceDrawerContentState.value = InvoiceDrawerContent.Filters
                                                coroutineScope.launch { drawerState.open() }
                                            },
                                            onFilterChanged = { scrollToTopOfList.value = true }
                                        )
                                    } else {
                                        // 2) Fallback to centralized handler for other deep links (reportIssue, call, directions)
                                        when (val result = nativeInvoicesViewModel.parseDeepLink(deepLink)) {
                                            is DeepLinkResult.Navigation -> {
                                                // Links are matched by their full string, and a
                                                // navigation result that matches none of these cases
                                                // does nothing.
                                                when {
                                                    result.uri.toString() == "unitedrentals://report_issue" -> {
                                                        nativeInvoicesViewModel.onReportIssueClicked()
                                                    }
                                                    // This case compares the raw deepLink string, while
                                                    // its neighbours compare the parsed URI.
                                                    deepLink == "unitedrentals://select_account" -> {
                                                        navigateToAccountSelector()
                                                    }
                                                    // Both activity-based navigations use a safe cast to
                                                    // MainActivity, so in any other activity they do
                                                    // nothing.
                                                    result.uri.toString() == "unitedrentals://link_account" -> {
                                                        (context as? MainActivity)?.navigateToLinkRentalAccount(
                                                            nativeInvoicesViewModel.getNavigationSourceScreen() as AccountSelectorContract.Model
                                                        )
                                                    }
                                                    result.uri.toString() == "unitedrentals://rent_tab" -> {
                                                        (context as? MainActivity)?.onTabSelected(MainTab.RENT_MARKETPLACE)
                                                    }
                                                }
                                            }
                                            is DeepLinkResult.Action -> {
                                                // Actions carry their own data: coordinates and an
                                                // address for directions, or a number for dialling.
                                                when (val action = result.action) {
                                                    is DeepLinkAction.OpenDirections -> {
                                                        // With no activity available, the safe call skips
                                                        // the directions action.
                                                        context?.navigateToDirection(action.latitude, action.longitude, action.address)
                                                    }
                                                    is DeepLinkAction.DialPhone -> {
                                                        context?.makeCall(action.phoneNumber)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            )

                            // Block entire screen with loading overlay during PDF preparation or getting Invoice Details loading
                            val shouldShowLoading = (arePdfsForSharingLoading.value == true) || isDetailsLoading
                            // The overlay is composed after the rendered content inside the same
                            // provider, so it is drawn on top of it while PDFs or invoice details
                            // load.
                            if (shouldShowLoading) {
                                CustomProgressBar()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the sorting or filters panel according to invoiceDrawerContentState, applies saved choices
 * to InvoicesListViewModel, sets the caller's scroll-to-top flag and closes the drawer. Closing
 * then resets the pending filters and the panel choice.
 */
@Composable
private fun ModalDrawerContent(
    userDefinedLayoutDirection: LayoutDirection,
    invoiceDrawerContentState: MutableState<InvoiceDrawerContent?>,
    coroutineScope: CoroutineScope,
    invoicesListViewModel: InvoicesListViewModel,
    selectedTab: InvoiceTab,
    drawerState: DrawerState,
    navigationViewModel: NavigationViewModel,
    scrollToTop: MutableState<Boolean>,
    pendingFiltersState: PendingFiltersState
) {
    // The sort-order flow depends on the tab, so switching tabs makes the sorting panel show that
    // tab's own current order.
    val selectedSortOrder by (
        if (selectedTab == InvoiceTab.Open) {
            invoicesListViewModel.openSortOrder
        } else {
            invoicesListViewModel.closedSortOrder
        }
    ).collectAsState()

    // Discard pending filter selections and drawer content once the drawer is closed
    LaunchedEffect(drawerState.isClosed) {
        // The reset also runs on the first composition when the drawer starts closed. Clearing the
        // content state means the next opening shows whatever panel the opener sets.
        if (drawerState.isClosed) {
            pendingFiltersState.jobsite.value = emptyList()
            pendingFiltersState.orderedBy.value = emptyList()
            pendingFiltersState.purchaseOrder.value = emptyList()
            pendingFiltersState.invoiceFilters.value = emptyList()
            invoiceDrawerContentState.value = null
        }
    }

    CompositionLocalProvider(
        LocalLayoutDirection provides userDefinedLayoutDirection
    ) {
        // When the content state is null, or holds any value other than these two, the drawer
        // sheet stays empty.
        if (invoiceDrawerContentState.value == InvoiceDrawerContent.Sorting) {
            SortingModal(
                onSaveButtonClicked = { savedOrder ->
                    coroutineScope.launch {
                        // The steps run in this order: clear filters, store the tab's sort field
                        // and direction, reload, flag the scroll, then close. Saving a sort
                        // therefore drops any applied filters, and the scroll waits for the reload
                        // through the reset effect.
                        invoicesListViewModel.clearFilters()
                        invoicesListViewModel.setSortOrder(selectedTab, savedOrder.field, savedOrder.descending)
                        invoicesListViewModel.loadInvoices()

                        scrollToTop.value = true

                        // close suspends until the drawer settles. Closing it triggers the reset
                        // effect above, which clears the pending filter selections.
                        drawerState.close()
                    }
                },
                onBackButtonClicked = {
                    coroutineScope.launch {
                        drawerState.close()
                    }
                },
                isClosedInvoices = selectedTab == InvoiceTab.Closed,
                currentSortOrder = selectedSortOrder
            )
        } else if (invoiceDrawerContentState.value == InvoiceDrawerContent.Filters) {

            // The panel reads this tab's filter options. Saving replaces all current filters with
            // the chosen set and flags the scroll before the drawer closes.
            FiltersModal(
                tabOptions = invoicesListViewModel.getCurrentTabFilterOptions(),
                pendingFiltersState = pendingFiltersState,
                onSaveButtonClicked = { allFilters ->
                    invoicesListViewModel.clearFilters()
                    invoicesListViewModel.addFilters(allFilters)
                    scrollToTop.value = true
                    coroutineScope.launch {
                        drawerState.close()
                    }
                },
                onBackButtonClicked = {
                    coroutineScope.launch {
                        drawerState.close()
                    }
                },
                isClosedInvoices = selectedTab == InvoiceTab.Closed,
                onJobsitesClicked = {
                    navigationViewModel.destination("jobsites")
                },
                onOrderedByClicked = {
                    navigationViewModel.destination("ordered_by_selection")
                },
                onPurchaseOrderClicked = {
                    navigationViewModel.destination("purchase_order_selection")
                }
            )
        }
    }
}

/**
 * Returns Rtl for an Ltr current direction and Ltr otherwise. The drawer uses it so that it opens
 * from the mirrored side.
 */
@Composable
private fun ProvidableCompositionLocal<LayoutDirection>.oppositeToCurrent(): LayoutDirection =
    if (current == LayoutDirection.Ltr) LayoutDirection.Rtl else LayoutDirection.Ltr
