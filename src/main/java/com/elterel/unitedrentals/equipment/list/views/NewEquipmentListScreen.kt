/*
 * Builds the equipment list screen. It takes view models scoped to the navigation back-stack
 * entry, feeds a debounced list UI state into a shared renderer, and wires up the top bar,
 * pull-to-refresh, deep-link taps, an invalid-link dialog and a quick-actions sheet.
 * NewEquipmentListScreen owns the layout. LaunchEquipmentList draws nothing and only runs side
 * effects: it hands deep-link or filter data from the entry's SavedStateHandle to
 * EquipmentListViewModel, starts the first load, and turns the view model's event flows into
 * downloads, navigation and activity calls. Search text lives in a MutableState passed in by the
 * caller and is kept in step with the list view model in both directions. Both composables require
 * a MainActivity host.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.getSavedData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigateSafely
import com.elterel.unitedrentals.digitalkeys.DigitalKeyNearbyViewModel
import com.elterel.unitedrentals.equipment.list.viewdata.EquipmentListUiState
import com.elterel.unitedrentals.equipment.list.viewmodel.EquipmentListViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsModalBottomSheet
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.main.EquipmentListFilterData
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.perf.UrPerf
import com.elterel.unitedrentals.ui.shared.DeepLinkAction
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewModel as ListViewModel
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onStart
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen name passed to UrPerf.MarkScreenLifecycle at the top of NewEquipmentListScreen.
 */
private const val SCREEN_EQUIPMENT_LIST = "EquipmentList"

/** Main End-point for Feature [Equipment List]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewEquipmentListScreen(
    backStackEntry: NavBackStackEntry,
    deepLinkFilterInput: TransactionFilterInput? = null,
    equipmentSearchText: MutableState<String>,
    navController: NavHostController,
    quickActionsViewModel: QuickActionsViewModel = koinViewModel(),
) {
    UrPerf.MarkScreenLifecycle(SCREEN_EQUIPMENT_LIST)

    // All three view models use backStackEntry as their store owner. They therefore live as long
    // as this navigation entry, and LaunchEquipmentList works on the same instances.
    val viewModel =
        koinViewModel<EquipmentListViewModel>(viewModelStoreOwner = backStackEntry)
    val equipmentData =
        koinViewModel<ListViewModel>(viewModelStoreOwner = backStackEntry)
    val vm =
        koinViewModel<DigitalKeyNearbyViewModel>(viewModelStoreOwner = backStackEntry)

    // Runs once each time the screen enters composition. The result is read later through
    // vm.isScannerAvailable to show or hide the digital key scanner in the top bar.
    LaunchedEffect(Unit) {
        vm.refreshScannerAvailability()
    }

    // The cast throws if the screen is hosted by any activity other than MainActivity.
    val activity = LocalActivity.current as MainActivity
    // Runs on every recomposition, so the quick actions view model always holds a helper bound to
    // the current activity.
    quickActionsViewModel.setNavigationHelper(MainActivityNavigationHelper(activity))

    val currentState = viewModel.currentViewState.collectAsState()
    val isRefreshing = viewModel.isRefreshing.collectAsState()
    val accountState = viewModel.accountState.collectAsState()

    // Check if OCR popup should be shown
    val showOcrPopup = viewModel.isOcrPopupVisible.collectAsState()
    
    // Deep link error dialog state
    val showNotValidLinkDialog = viewModel.showNotValidLinkDialog.collectAsState()
    
    // Observe search bar visibility
    val showSearchBar= equipmentData.isSearchBarVisible.collectAsState()
    val manager = LocalFocusManager.current

    // These remembered objects survive recomposition. focusTriggerState is shared between the
    // clearFocusOnTap modifier and the top bar so the two can coordinate focus clearing.
    val focusRequester = remember { FocusRequester() }
    val snackBarHost = remember { SnackbarHostState() }
    val focusTriggerState = remember { MutableStateFlow(false) }
    val actions = quickActionsViewModel.quickActionViewData.collectAsState()

    // Debounced UI state with fallback seed
    val debouncedUi: Flow<UiState> = remember(equipmentData) {
        // debounce(150) emits a state only after 150 ms without a newer one. States at 0, 50 and
        // 100 ms therefore yield only the 100 ms state, at about 250 ms. onStart emits the current
        // value at once, so the first frame does not wait. The flow is rebuilt only if the
        // equipmentData instance changes.
        equipmentData.uiState
            .debounce(150)
            .onStart { emit(equipmentData.uiState.value) }
    }

    // Collection follows the activity lifecycle rather than this entry's lifecycle.
    // UiState.Initial shows only until the onStart seed arrives.
    val debounceData = debouncedUi.collectAsStateWithLifecycle(
        initialValue = UiState.Initial,
        lifecycle = activity.lifecycle
    )

    // OCR popup for tap action
    OcrPopupBoxForTap(
        isPopupVisible = showOcrPopup,
        onOcrPopupDismiss = viewModel::onOcrPopupDismissed
    )

    UrScaffold(
        modifier = Modifier
            .clearFocusOnTap(focusTriggerState),
        topBar = {
            if (currentState.value != EquipmentListUiState.NoLinkedAccount) {
                // With the search bar hidden and NoEquipmentData showing, the bar is not
                // clickable. In every other case it is. The whole top bar is omitted for
                // NoLinkedAccount.
                val isClickable =
                    showSearchBar.value || currentState.value != EquipmentListUiState.NoEquipmentData
                // False while a refresh runs. The same negated flag also disables the OCR and
                // scanner buttons during a refresh.
                val alpha = !isRefreshing.value
                EquipmentTopAppBar(
                    snackBarHost,
                    accountState,
                    alpha,
                    isClickable,
                    manager,
                    focusRequester,
                    focusTriggerState,
                    equipmentSearchText,
                    onSearchQueryChanged = equipmentData::onSearchQueryChanged,
                    onAccountsClicked = {
                        navController.navigateSafely("account_selector")
                    },
                    isOcrPopupVisible = showOcrPopup,
                    onOcrPopupDismiss = viewModel::onOcrPopupDismissed,
                    onOcrClicked = {
                        navController.navigateSafely("ocr")
                    },
                    isOcrEnabled = !isRefreshing.value,
                    onDigitalKeyScannerClicked = {
                        navController.navigateSafely("digital_key_nearby")
                    },
                    isDigitalKeyScannerVisible = vm.isScannerAvailable.collectAsState().value,
                    isDigitalKeyScannerEnabled = !isRefreshing.value,
                )
            }
        },
        bottomBar = ComposableSingletonsNewEquipmentListScreenKt.bottomBar,
        snackbarHost = {
            AlertSnackBar(hostState = snackBarHost)
        }
    ) { paddingValues ->
        val state = rememberPullRefreshState(false, {
                // A pull reloads the list with a loading indicator through the list view model. It
                // also asks the activity for a download marked as manual that excludes equipment
                // and includes invoices, payment methods and EAM data.
                equipmentData.refreshEquipment(showLoading = true)
                //requestDownload after click manual refresh
                activity.download(
                    MainDownloadArgs.Builder()
                        .fromManualRefresh()
                        .withoutEquipment()
                        .withInvoices()
                        .withPaymentMethods()
                        .withEamData()
                        .build()
                )
            }
        )
        // Emits no UI. It is placed here only to run the screen's effects with the same view
        // models and debounced state.
        LaunchEquipmentList(
            entry = backStackEntry,
            reservationNumber = deepLinkFilterInput,
            searchQueryState = equipmentSearchText,
            uiState = debounceData.value,
            viewModel = viewModel,
            listModel = equipmentData,
            controller = navController
        )

        // Draws the debounced state inside the scaffold padding. Tapped links are parsed by the
        // view model. Navigation results go to handleNavigation, and action results open
        // directions or dial a number through the activity.
        RenderSharedUiState(
            uiState = debounceData.value,
            modifier = Modifier.padding(paddingValues),
            pullToRefreshState = state,
            onClick = { url ->
                val result = viewModel.parseDeepLink(url)
                when (result) {
                    is DeepLinkResult.Navigation -> {
                        handleNavigation(result, navController, quickActionsViewModel, viewModel)
                    }
                    is DeepLinkResult.Action -> {
                        when (val action = result.action) {
                            is DeepLinkAction.OpenDirections -> {
                                activity.navigateToDirection(action.latitude, action.longitude, action.address)
                            }
                            is DeepLinkAction.DialPhone -> {
                                activity.makeCall(action.phoneNumber)
                            }
                        }
                    }
                }
            },
        )

        // The dialog stays on screen while showNotValidLinkDialog holds a message. Dismissing it
        // calls clearMessageDialog.
        if (showNotValidLinkDialog.value != null) {
            MessageDialog(
                onDismiss = viewModel::clearMessageDialog,
                title = stringResource(com.elterel.unitedrentals.R.string.deep_link_equipments_list_no_matching_contract_id_alert_title),
                message = showNotValidLinkDialog.value!!
            )
        }

        // Quick actions bottom sheet
        QuickActionsModalBottomSheet(
            quickActionsState = actions,
            navController = navController,
        )
    }
}

/**
 * Handles navigation logic for deep links.
 */
private fun handleNavigation(
    result: DeepLinkResult.Navigation,
    navController: NavHostController,
    navVm: QuickActionsViewModel,
    viewModel: EquipmentListViewModel,
) {
    // This is an exact match on the whole URI string, so a variant such as one with a query string
    // does not match and falls through to later checks.
    if (result.uri.toString() == "unitedrentals://link_account") {
        viewModel.onLinkAccountButtonClicked()
        return
    }

    if (result.uri.toString() == "unitedrentals://report_issue") {
        viewModel.onReportIssueClicked()
        return
    }

    if (result.uri.path?.contains("quick_actions") == true) {
        if (result.uri.pathSegments.size > 1) {
            // The ID is the second-to-last path segment. For /quick_actions/abc/open the segments
            // are [quick_actions, abc, open], so index 1 gives "abc". A one-segment path starts
            // nothing but still returns.
            val quickActionId = result.uri.pathSegments[result.uri.pathSegments.size - 2]
            navVm.initQuickAction(quickActionId)
            // Track quick action analytics
            navVm.quickActionEquipmentListAnalytics()
        }
        return
    }

    // Any other URI is resolved against the navigation graph as a deep link request.
    val request = NavDeepLinkRequest.Builder.fromUri(result.uri).build()
    navController.navigateSafely(request)
}

/** Setup list screen, handle data used in deep link. */
@Composable
private fun LaunchEquipmentList(
    entry: NavBackStackEntry,
    reservationNumber: TransactionFilterInput?,
    searchQueryState: MutableState<String>,
    uiState: UiState,
    viewModel: EquipmentListViewModel,
    listModel: ListViewModel,
    controller: NavHostController
) {
    // Same host precondition as the screen itself: the cast throws outside MainActivity.
    val activity = LocalActivity.current as MainActivity

    // rememberSaveable keeps this flag across configuration changes and state restoration. The
    // initial load then runs once per saved screen instance, even though LaunchedEffect(Unit)
    // restarts each time the composable re-enters composition.
    val hasLoadedOnceState = rememberSaveable { mutableStateOf(false) }
    // Both flows start as null and observe the same SavedStateHandle keys that the effects below
    // remove after reading.
    val deepLinkFlow = entry.savedStateHandle.getStateFlow<NavigationData?>(NavData.DeepLink().key, null).collectAsState()
    val navFrom = entry.savedStateHandle.getStateFlow<EquipmentListFilterData?>(NavData.EquipmentFilters().key, null).collectAsState()

    // Pass deep link or filter data to the view model when it changes
    val deepLinkValue = deepLinkFlow.value
    val navFromValue = navFrom.value

    // Restarts whenever either saved value changes. When both are set, deep-link data wins over
    // equipment filters.
    LaunchedEffect(deepLinkValue, navFromValue) {
        val source = deepLinkFlow.value ?: navFrom.value

        if (source != null) {
            // Both keys are removed after handing one value over, so a filter entry that arrives
            // alongside a deep link is dropped.
            viewModel.handleEquipmentListModel(source)

            // Clear both keys after reading them
            entry.savedStateHandle.remove<Any?>(NavData.DeepLink().key)
            entry.savedStateHandle.remove<Any?>(NavData.EquipmentFilters().key)
        }
    }

    // Observe list UI state changes and notify the view model
    LaunchedEffect(uiState) {
        // Runs once for each distinct debounced state, because the state is the effect key.
        viewModel.onUiStateChanged(uiState)
    }

    // Reads the same two keys as the effect above, so whichever runs first consumes the data. init
    // is called even when nothing is saved.
    LaunchedEffect(Unit) {
        // Read the navigation data directly from the back stack entry
        val deepLinkData =
            entry.savedStateHandle.get<NavigationData?>(NavData.DeepLink().key) ?: entry.savedStateHandle.get<NavigationData?>(
                NavData.EquipmentFilters().key
            )
        // Receives null when neither key holds data.
        viewModel.init(deepLinkData)
        if (deepLinkData != null) {
            // Clear both keys after reading them
            entry.savedStateHandle.remove<NavigationData>(NavData.DeepLink().key)
            entry.savedStateHandle.remove<NavigationData>(NavData.EquipmentFilters().key)
        }

        // With no filter input the plain list loads. Otherwise the filter is applied as part of
        // loading.
        if (!hasLoadedOnceState.value) {
            hasLoadedOnceState.value = true
            if (reservationNumber == null) {
                listModel.loadEquipment()
            } else {
                listModel.setFiltersAndLoad(reservationNumber)
            }
        }
    }

    // Each reload event requests a download that is not manual and does include equipment, unlike
    // the pull-to-refresh request. collectLatest cancels the handler for an older event if a newer
    // one arrives while it is still running.
    LaunchedEffect(Unit) {
        viewModel.reloadEquipments.collectLatest {
            activity.download(
                MainDownloadArgs.Builder()
                    .withoutManualRefresh()
                    .withEquipment()
                    .withInvoices()
                    .withPaymentMethods()
                    .withEamData()
                    .build()
            )
        }
    }

    // Handle unauthorized event
    LaunchedEffect(Unit) {
        // Each unauthorized event makes the activity clear its authentication data.
        viewModel.isUnAuthorizedEvent.collectLatest {
            activity.clearAuthenticationData()
        }
    }

    LaunchedEffect(Unit) {
        // Opens account linking with every parameter set to null.
        viewModel.linkAccountFlow.collectLatest {
            activity.openLinkAccount(
                LinkAccountParams(
                    source = null,
                    email = null,
                    shouldDismissOnBackPress = null,
                    isBackVisible = null,
                ),
            )
        }
    }

    LaunchedEffect(Unit) {
        // Each emitted rental becomes a navigation to its rental details route.
        viewModel.navigateToRentalDetails.collectLatest { rental ->
            controller.navigateSafely(NavigationRoutes.rental(rental))
        }
    }

    LaunchedEffect(Unit) {
        // Each emitted reservation becomes a navigation to its reservation details route.
        viewModel.navigateToReservationDetails.collectLatest { reservation ->
            controller.navigateSafely(NavigationRoutes.reservation(reservation))
        }
    }

    // Handle global navigation to RENT tab
    LaunchedEffect(Unit) {
        // Switching to the rent tab is delegated to the activity rather than this
        // NavHostController.
        viewModel.navigateToRentTab.collectLatest {
            activity.navigateToRentTab()
        }
    }

    // OCR data is read only on first composition. Reading it throws if the saved value is not an
    // OcrRecognizedItem.
    LaunchedEffect(key1 = Unit) {
        // Handle an item recognized by OCR
        val equipmentData = controller.getSavedData(NavData.EquipmentId())
        equipmentData?.let {
            controller.navigateSafely(NavigationRoutes.rental(it.id), NavData.Refresh(true))
            val searchQuery = viewModel.onOcrItemFound(it)

            // Update search query if we have a valid search query from OCR
            if (searchQuery != null) {
                // Updates both the list view model and the shared text so the search field and the
                // filtered list agree.
                listModel.onSearchQueryChanged(searchQuery)
                searchQueryState.value = searchQuery
            }
        }
    }

    // Sync the current search text to the list view model
    LaunchedEffect(Unit) {
        // Pushes the caller-held search text into the list view model on entry, so text that
        // outlived this screen is applied to the list again.
        listModel.onSearchQueryChanged(searchQueryState.value)
    }

    LaunchedEffect(Unit) {
        // Mirrors every query from the list view model back into the caller's MutableState. This
        // runs for as long as the composable stays in composition.
        listModel.searchQuery.collect { searchQuery ->
            searchQueryState.value = searchQuery
        }
    }
}
