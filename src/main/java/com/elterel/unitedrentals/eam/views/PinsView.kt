/*
 * Renders the pins area in Compose from a PinsScreenViewData bundle of LiveData, Compose states
 * and callbacks. PinsView turns loading, error and success events into a spinner, a retry alert or
 * the content. PinsViewContent adds a debounced search field, an empty-state view, and a
 * fixed-height list above an optional create button. PinsListView then switches on the current
 * PinViewScreen to show active, inactive, details, equipment, manage, edit or create content. The
 * selected item, isRefreshing and a shouldKeepFocus flow are passed down by reference. A debounced
 * collector reads shouldKeepFocus to clear focus, and the remaining composables build headers,
 * empty notices and lazy list rows from PinViewData.SuccessDisplay.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWitAnimationAndRefresh
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.TransparentAntiTappableBox
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.eam.viewdata.PinsScreenViewData
import com.elterel.unitedrentals.settings.views.BottomShadow
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

// Observes the screen's live data, then picks between a loader, an error screen and the pins content.
@Composable
fun PinsView(
    args: PinsScreenViewData,
    snackbarHostState: SnackbarHostState
) {
    // If no load is running and dataEvent holds neither an error nor a success, none of the
    // branches below match and PinsView draws nothing.
    val dataEvent = args.dataEvent.observeAsState()
    val isLoading = args.isLoading.observeAsState()
    val currentViewEvent = args.currentViewEvent.observeAsState()
    // The spinner replaces the screen only when isRefreshing is false, so during a refresh the
    // current content stays composed rather than being swapped for the loader.
    if (isLoading.value == true && !args.isRefreshing.value) {
        CustomProgressBar()
    } else if (dataEvent.value != null && dataEvent.value is PinViewData.ErrorDisplay) {
        // Retry passes false as the first argument and the content path below passes true; both
        // pass null as the second. Keying remember on args keeps one lambda per args instance
        // across recompositions.
        val onRetry = remember(args) { { args.onRefresh.invoke(false, null) } }
        val title = stringResource(id = R.string.rent_another_error_view_title)
        FullScreenAlertWitAnimationAndRefresh(
            onRetry,
            title,
            (dataEvent.value as PinViewData.ErrorDisplay).error.message
        )
    } else if (dataEvent.value != null && dataEvent.value is PinViewData.SuccessDisplay) {
        Box(contentAlignment = Alignment.TopStart) {
            TransparentAntiTappableBox(args.isRefreshing.value)
            val onRefresh = remember(args) { { args.onRefresh.invoke(true, null) } }
            // The observed State objects themselves are passed, not their values, so each child
            // reads them during its own composition.
            PinsViewContent(
                dataEvent,
                args.onItemClick,
                args.onViewInactivePinsClick,
                currentViewEvent,
                args.selectedItem,
                args.onViewEquipmentClick,
                args.equipmentForItemData,
                args.searchQuery,
                args.applySearch,
                onRefresh,
                args.isRefreshing,
                args.onCreateNewPinClicked,
                args.createNewPinViewData,
                args.detailsViewData,
                snackbarHostState,
                args.managedPinsViewData
            )
        }
    }
}

/**
 * Receives searchQuery and isRefreshing as MutableState objects shared with the caller, so any
 * write to them here or below is seen by everyone holding the same object.
 */
@Composable
private fun PinsViewContent(
    data: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onViewInactivePinsClick: () -> Unit,
    currentViewState: State<PinViewScreenInfo?>,
    selectedItem: State<PinViewDataModel?>,
    onViewEquipmentClick: () -> Unit,
    equipmentForItemData: EquipmentListViewData,
    searchQuery: MutableState<String>,
    applySearch: (String) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    onCreateNewPinClicked: () -> Unit,
    createNewPinViewData: CreateNewPinViewData? = null,
    detailsViewData: PinDetailsViewData,
    snackbarHostState: SnackbarHostState,
    managedPinsViewData: ManagedPinsViewData
) {
    // Remembered so the same flow survives recomposition; it is handed to clearFocusOnTap, the
    // search field and PinsListView, and read by the collector below.
    val shouldKeepFocus = remember {
        MutableStateFlow(false)
    }
    val focusManager = LocalFocusManager.current
    val bottomPadding = 0.dp
    // debounce forwards a value only after 100 ms without a newer one, so a false that is replaced
    // by true within 100 ms never clears focus. Keyed on the remembered flow, this collector
    // starts once and runs for as long as the composable stays in composition.
    LaunchedEffect(shouldKeepFocus) {
        shouldKeepFocus
            .debounce(100L)
            .collect { keepFocus -> if (!keepFocus) focusManager.clearFocus() }
    }
    // Rebuilt on each recomposition from the current query; the search field's onChange writes
    // typed text into it.
    val searchTextFlow = MutableStateFlow(searchQuery.value)

    // Restarts whenever searchQuery.value changes. A StateFlow gives its current value to every
    // new collector, and values arriving less than 500 ms apart collapse into the last one before
    // applySearch is called.
    LaunchedEffect(searchQuery.value) {
        searchTextFlow
            .debounce(500L)
            .collect { search -> applySearch(search ?: "") }
    }

    // The derived state is rebuilt whenever either key value changes. isSearchEnabled decides the
    // result.
    val isSearchEnabledState: Boolean by remember(
        data.value,
        currentViewState.value
    ) {
        derivedStateOf {
            isSearchEnabled(
                data,
                currentViewState
            )
        }
    }

    // Same keying as above. When checkIfShowEmptyState returns true, the whole column, including
    // the search field and create bar, is replaced by NoPinsOnAccountView.
    val showEmptyState: Boolean by remember(
        data.value,
        currentViewState.value
    ) {
        derivedStateOf {
            checkIfShowEmptyState(
                data,
                currentViewState
            )
        }
    }
    if (showEmptyState) {
        val noPinsOnAccountTitle =
            if (currentViewState.value?.screen == PinViewScreen.DISABLED) {
                stringResource(R.string.eam_pins_list_no_eam_inactive_pins_for_account_error_title)
            } else {
                stringResource(R.string.eam_pins_list_no_eam_pins_for_account_error_title)
            }
        val noEamPinsRecordsFoundOnAccount =
            if (currentViewState.value?.screen == PinViewScreen.DISABLED) {
                ""
            } else {
                stringResource(R.string.eam_lists_no_eam_pins_records_found_error_message)
            }
        // Here the create button appears only when the screen is exactly ACTIVE, so a null screen
        // hides it, whereas the bar in the non-empty layout below treats null as active.
        NoPinsOnAccountView(
            onRefresh = onRefresh,
            isRefreshing = isRefreshing,
            bottomNavigationHeight = bottomPadding,
            title = noPinsOnAccountTitle,
            text = noEamPinsRecordsFoundOnAccount,
            showCreateNewPinButton = currentViewState.value?.screen == PinViewScreen.ACTIVE,
            onCreateNewPinClicked = onCreateNewPinClicked
        )
    } else {
        // clearFocusOnTap receives the same shouldKeepFocus flow that the debounced collector
        // above reads.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clearFocusOnTap(shouldKeepFocus)
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field is shown only when screen info exists and its own isSearchEnabled flag is
            // set; isSearchEnabledState then only decides whether the shown field is enabled.
            currentViewState.value?.let { currentState ->
                if (currentState.isSearchEnabled) {
                    // Remembered inside this branch, so a new requester is made each time the
                    // field re-enters composition after being hidden.
                    val focusRequester = remember { FocusRequester() }
                    val searchPlaceholder =
                        stringResource(R.string.eam_pins_list_search_placeholder)
                    val isSearchEnabledValue: Boolean = isSearchEnabledState
                    // onDone clears focus directly, without the 100 ms debounce. onChange only
                    // feeds searchTextFlow, so applySearch runs after the 500 ms pause.
                    SearchQueryFieldView(
                        onDone = { focusManager.clearFocus() },
                        onChange = { searchTextFlow.value = it },
                        searchQuery = searchQuery,
                        focusRequester = focusRequester,
                        enabled = isSearchEnabledValue,
                        searchHintText = searchPlaceholder,
                        shouldKeepFocus = shouldKeepFocus,
                        padding = PaddingValues(0.dp)
                    )
                }
            }
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(getThemeColor().surface)
            ) {
                // The create button bar is shown unless a non-active screen is selected
                val isStatusActive: Boolean =
                    currentViewState.value?.screen == null ||
                        currentViewState.value?.screen == PinViewScreen.ACTIVE

                // 72 dp reserves room for the create button row; non-active screens give the whole
                // height to the list.
                val bottomBarHeight: Dp = if (isStatusActive) {
                    72.dp
                } else {
                    0.dp
                }

                // maxHeight comes from BoxWithConstraints. With 600 dp available on the active
                // screen, the list box gets 600 - 72 = 528 dp; on other screens it gets all 600
                // dp.
                val pinsListHeight = maxHeight - bottomBarHeight

                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // A fixed height instead of a weight keeps a long list from pushing the button
                    // row out, and SpaceBetween places that row at the bottom.
                    Box(Modifier.height(pinsListHeight), Alignment.TopStart) {
                        // fromQuickActionsPath is false from this layout, so a create screen
                        // reached here keeps its equipment section.
                        PinsListView(
                            data,
                            onItemClick,
                            onViewInactivePinsClick,
                            currentViewState,
                            selectedItem,
                            onViewEquipmentClick,
                            equipmentForItemData,
                            onRefresh,
                            isRefreshing,
                            shouldKeepFocus,
                            applySearch,
                            createNewPinViewData,
                            detailsViewData,
                            snackbarHostState,
                            managedPinsViewData = managedPinsViewData,
                            fromQuickActionsPath = false
                        )
                    }
                    if (isStatusActive) {
                        // weight(1f, false) lets the row take up to the leftover space without
                        // being forced to fill it.
                        Row(
                            modifier = Modifier
                                .weight(1f, false)
                                .fillMaxWidth()
                                .padding(getSpacing().default),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            UrButton(
                                text = stringResource(id = R.string.eam_create_edit_pin_view_create_title),
                                onClick = { onCreateNewPinClicked() },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
}

// Chooses the pin content to show from the current screen and passes it the state it needs.
@Composable
fun PinsListView(
    data: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onViewInactivePinsClick: () -> Unit,
    currentViewState: State<PinViewScreenInfo?>,
    selectedItem: State<PinViewDataModel?>,
    onViewEquipmentClick: () -> Unit,
    equipmentForItemData: EquipmentListViewData,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    applySearch: (search: String) -> Unit,
    createNewPinViewData: CreateNewPinViewData? = null,
    detailsViewData: PinDetailsViewData,
    snackbarHostState: SnackbarHostState,
    noShadow: Boolean = false,
    equipmentData: EquipmentViewDataModel? = null,
    managedPinsViewData: ManagedPinsViewData,
    fromQuickActionsPath: Boolean
) {

    // A null screen falls into the ACTIVE branch, so the active list is what shows before any
    // screen info arrives.
    when (currentViewState.value?.screen) {
        PinViewScreen.ACTIVE, null -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // noShadow affects only this branch. The DISABLED, DETAILS, EDIT_PIN and create
                // branches always draw BottomShadow, and the wrapped branches draw none here.
                if (!noShadow) BottomShadow()

                ActivePinsViewContent(
                    data = data,
                    onItemClick = onItemClick,
                    onViewInactivePinsClick = onViewInactivePinsClick,
                    onRefresh = onRefresh,
                    onManagePinsClick = managedPinsViewData.onManagePinsClick,
                    isRefreshing = isRefreshing
                )
            }
        }

        PinViewScreen.DISABLED -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                InactivePinsViewContent(
                    state = data,
                    onItemClick = onItemClick,
                    onRefresh = onRefresh,
                    isRefreshing = isRefreshing
                )
            }
        }

        PinViewScreen.DETAILS -> {
            // With no selected item, the DETAILS branch draws nothing.
            selectedItem.value?.also {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BottomShadow()

                    PinDetailsView(
                        data = selectedItem,
                        onEquipmentClick = onViewEquipmentClick,
                        isRefreshing = isRefreshing,
                        onRefresh = onRefresh,
                        detailsViewData = detailsViewData,
                    )
                }
            }
        }

        PinViewScreen.EQUIPMENTS -> PinsViewContentWrapper(
            content = {
                EquipmentListView(
                    equipmentForItemData,
                    onRefresh,
                    isRefreshing,
                    shouldKeepFocus,
                    applySearch,
                    snackbarHostState
                )
            },
            onRefresh = onRefresh,
            isRefreshing = isRefreshing
        )

        // Manage pins refreshes through managedPinsViewData.onRefresh instead of the shared
        // onRefresh used by the equipment screen.
        PinViewScreen.MANAGE_PINS -> PinsViewContentWrapper(
            content = {
                ManagedPinsView(
                    isRefreshing,
                    shouldKeepFocus,
                    equipmentData,
                    managedPinsViewData,
                )
            },
            onRefresh = managedPinsViewData.onRefresh,
            isRefreshing = isRefreshing
        )

        // The edit and create branches both need createNewPinViewData; when it is null they render
        // nothing.
        PinViewScreen.EDIT_PIN -> createNewPinViewData?.also {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                EditPinView(
                    createNewPinViewData,
                    snackbarHostState,
                )
            }
        }

        else -> createNewPinViewData?.also {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                // Every screen value not matched above lands here and shows the create form;
                // showEquipments is turned off when the form is reached through the quick actions
                // path.
                CreateNewPinView(
                    createNewPinViewData,
                    snackbarHostState,
                    showEquipments = !fromQuickActionsPath
                )
            }
        }
    }
}

// Shown only when there are disabled pins or pins assigned to equipment
@Composable
internal fun ViewInactiveListItemWithCheck(
    state: State<PinViewData?>,
    goToInactivePins: () -> Unit
) {
    (state.value as? PinViewData.SuccessDisplay)?.let {
        // Either condition is enough. For example, disabledRawSize 0 with one equipment-assigned
        // pin still shows the button, while disabledRawSize 0 with none hides it.
        if (it.disabledRawSize > 0 || it.assignedToEquipment().any())
            ViewInactiveListItem(onViewInactivePinsClick = goToInactivePins)
    }
}

@Composable
internal fun ActivePinsHeader(
    state: State<PinViewData?>,
    onManagePinClick: () -> Unit
) {
    // Copying state.value into a local lets the is-check smart cast it; the delegated property
    // itself cannot be smart cast.
    val viewData = state.value
    if (viewData != null && viewData is PinViewData.SuccessDisplay) {
        // forOneEquipment picks both the subtitle text and whether a manage button is offered.
        val isForOneEquipment = viewData.forOneEquipment
        val headerText = when (isForOneEquipment) {
            true -> stringResource(id = R.string.eam_pins_list_active_header_equipment_path_title)
            else -> stringResource(R.string.eam_pins_list_active_header_title)
        }

        Column {
            // A manage callback is passed only for the one-equipment case, and because
            // manageEnabled is false the button then shows but cannot be pressed.
            EquipmentAccessPinsHeader(
                subtitle = headerText,
                onManagePins = when (isForOneEquipment) {
                    true -> onManagePinClick
                    else -> null
                },
                manageEnabled = false
            )

            // The empty-state notice sits in the same column under the header, so it shows even
            // when no rows follow.
            ShowEmptyListInfoIfNeeded(state)
        }
    }
}

@Composable
fun EquipmentAccessPinsHeader(
    subtitle: String,
    onManagePins: (() -> Unit)?,
    manageEnabled: Boolean = true
) {
    // The text column has weight 1f, so the optional button keeps its own width at the end and the
    // title and subtitle get all remaining width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PrometoTitle(
                text = stringResource(id = R.string.eam_pins_list_active_title),
                modifier = Modifier.padding(
                    start = spacing.default,
                    top = spacing.default,
                    end = spacing.default
                )
            )

            UrText(
                text = subtitle,
                modifier = Modifier.padding(
                    start = spacing.default,
                    top = spacing.micro,
                    end = spacing.default,
                    bottom = spacing.default
                ),
                color = themeColor.outline,
                style = themeTypo.labelMedium
            )
        }
        // With a null callback there is no button and no space is reserved for it.
        if (onManagePins != null) {
            UrTextButton(
                text = stringResource(R.string.eam_pins_list_manage_pins_button_label),
                onClick = onManagePins,
                enabled = manageEnabled
            )
        }
    }
}

/**
 * Builds the active list directly, wrapping it in the same refresh wrapper as the other list
 * screens.
 */
@Composable
private fun PinViewContent(
    state: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    PinsViewContentWrapper(
        content = {
            if (state.value != null && state.value is PinViewData.SuccessDisplay) {
                // Each active entry is mapped through .pin to get the row model, while the
                // inactive list passes disabled unchanged.
                PinsList(
                    header = { PinsListHeader(tabState = state) },
                    data = (state.value as PinViewData.SuccessDisplay).active.map { it.pin },
                    onItemClick = onItemClick,
                    footer = { ShowEmptyListInfoIfNeeded(state = state) }
                )
            }
        },
        isRefreshing = isRefreshing,
        onRefresh = onRefresh
    )
}

@Composable
private fun ShowEmptyListInfoIfNeeded(state: State<PinViewData?>) {
    if (state.value is PinViewData.SuccessDisplay) {
        (state.value as PinViewData.SuccessDisplay).run {
            // Branches are checked in order and the first match wins. forOneEquipment with no
            // assigned pins shows the equipment notice even if activeRawSize is 0. Otherwise,
            // activeRawSize 0 shows the account notice. Otherwise, an empty assignedToEquipment()
            // shows the no-match notice, and if it has items nothing is shown.
            when {
                forOneEquipment && assignedToEquipment().isEmpty() -> NoActivePinsForEquipmentView()
                activeRawSize == 0 -> NoActivePinsOnAccountView()
                assignedToEquipment().isEmpty() -> NoPinsMeetsCriteriaView()
            }
        }
    }
}

/**
 * Inactive counterpart of the active list: same refresh wrapper, disabled pins, and no footer,
 * since the empty notice is drawn by InactivePinsHeader.
 */
@Composable
private fun InactivePinsViewContent(
    state: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    PinsViewContentWrapper(
        content = {
            if (state.value != null && state.value is PinViewData.SuccessDisplay) {
                PinsList(
                    header = { InactivePinsHeader(state = state) },
                    data = (state.value as PinViewData.SuccessDisplay).disabled,
                    onItemClick = onItemClick,
                    footer = null
                )
            }
        },
        isRefreshing = isRefreshing,
        onRefresh = onRefresh
    )
}

@Composable
private fun InactivePinsHeader(state: State<PinViewData?>) {
    if (state.value != null && state.value is PinViewData.SuccessDisplay) {
        UrText(
            text = stringResource(R.string.eam_pins_list_inactive_header_title),
            modifier = Modifier.padding(spacing.default),
            color = themeColor.outline,
            style = themeTypo.labelMedium
        )
        // The notice follows the header text, so an empty inactive list still shows the header
        // line.
        if ((state.value as PinViewData.SuccessDisplay).disabled.isEmpty()) {
            NoPinsMeetsCriteriaView()
        }
    }
}

/**
 * Generic lazy list shared by the active and inactive screens; a null header or footer adds no
 * item.
 */
@Composable
fun PinsList(
    header: (@Composable () -> Unit)?,
    data: List<PinViewDataModel>,
    onItemClick: (PinViewDataModel) -> Unit,
    footer: (@Composable () -> Unit)?
) {
    // The header and footer are single items at the start and end of the same lazy list, so they
    // scroll with the rows.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (null != header)
            item {
                header()
            }
        // Keys come from item.hashCode(), and LazyColumn requires keys to be unique, so no two
        // shown items may hash equal. An item whose hash changes is treated as a new row.
        // isLastItem is true only for the final index; with 3 items, only index 2 gets it.
        itemsIndexed(items = data,
            key = { _: Int, item: PinViewDataModel -> item.hashCode() },
            itemContent = { index: Int, item: PinViewDataModel ->
                PinsListItem(itemData = item,
                    isLastItem = index == (data.size - 1),
                    onItemClick = onItemClick)
            })
        if (null != footer)
            item {
                footer()
            }
    }
}

// This section holds the inactive-pins list button, a pin list row, and a preview
// for the active pins header.
@Composable
fun ViewInactiveListItem(
    onViewInactivePinsClick: () -> Unit,
    enabled: Boolean = true
) {
    // Small padding on three sides, default padding at the bottom, and small content padding
    // inside the button.
    UrTextButton(
        modifier = Modifier.padding(
            start = spacing.small,
            end = spacing.small,
            top = spacing.small,
            bottom = spacing.default,
        ),
        text = stringResource(R.string.eam_pins_list_active_inactive_pins_list_button_title),
        onClick = onViewInactivePinsClick,
        enabled = enabled,
        contentPadding = PaddingValues(spacing.small),
    )
}

/**
 * One pin row with its code above its note; the click behaviour depends on whether a callback is
 * given.
 */
@Composable
internal fun PinListItemView(
    item: PinViewDataModel,
    onItemClick: ((PinViewDataModel) -> Unit)?,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing.default,
                vertical = spacing.small,
            )
            .then(
                when (onItemClick) {
                    // Without a callback, the row gets no clickable modifier, so it has no ripple
                    // and no click semantics.
                    null -> Modifier
                    else -> Modifier.clickable(
                        onClick = {
                            onItemClick(item)
                        },
                    )
                },
            ),
    ) {
        UrText(
            text = item.code,
            color = themeColor.primary,
            style = themeTypo.bodyLarge,
        )
        UrText(
            text = item.note,
            color = themeColor.outline,
            style = themeTypo.labelMedium,
        )
    }
}

@Preview
@Composable
private fun ActivePinsHeaderPreview() {
    // The preview feeds a success state with activeRawSize 5 and empty lists, so the account-empty
    // notice, which needs activeRawSize 0, is never chosen. Any other notice depends on
    // forOneEquipment and assignedToEquipment() for this data.
    ActivePinsHeader(
        state = remember {
            mutableStateOf(
                PinViewData.SuccessDisplay(
                    active = emptyList(),
                    disabled = emptyList(),
                    activeRawSize = 5,
                    disabledRawSize = 0,
                ),
            )
        },
        onManagePinClick = {},
    )
}

@Composable
internal fun PinsListItem(
    itemData: PinViewDataModel,
    isLastItem: Boolean,
    onItemClick: (PinViewDataModel) -> Unit
) {
    // The non-null callback is always passed through, so every row built by PinsListItem is
    // clickable.
    PinListItemView(item = itemData, onItemClick = onItemClick)
    // Rows are separated by a divider; the last row has none below it.
    if (!isLastItem) {
        UrHorizontalDivider()
    }
}

@Composable
internal fun PinsListHeader(tabState: State<PinViewData?>) {
    // Unlike ActivePinsHeader, this always uses the general subtitle and never offers a manage
    // button.
    if (tabState.value is PinViewData.SuccessDisplay) {
        EquipmentAccessPinsHeader(
            subtitle = stringResource(R.string.eam_pins_list_active_header_title),
            onManagePins = null
        )
    }
}
