package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.background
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
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

@Composable
private fun PinsViewContent(
    data: State<PinViewData>,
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
    val shouldKeepFocus = remember {
        MutableStateFlow(false)
    }
    val focusManager = LocalFocusManager.current
    val bottomPadding = 0.dp
    // Focus is cleared only after shouldKeepFocus has stayed false for 100 ms, so a brief false
    // between taps does not drop the keyboard.
    LaunchedEffect(shouldKeepFocus) {
        shouldKeepFocus
            .debounce(100L)
            .collect { keepFocus -> if (!keepFocus) focusManager.clearFocus() }
    }
    // Edits from the search field land here. The text is applied only once no new value has
    // arrived for 500 ms.
    val searchTextFlow = MutableStateFlow(searchQuery.value)

    // Keyed on the query text, so the collector restarts whenever the committed query changes.
    LaunchedEffect(searchQuery.value) {
        searchTextFlow
            .debounce(500L)
            .collect { search -> applySearch(search ?: "") }
    }

    // Recomputed only when the list data or the screen changes. This controls whether the field is
    // enabled, not whether it is shown.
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

    // Keyed the same way as the search flag, so switching between active and inactive screens
    // re-evaluates the empty state.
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
    // The empty view replaces the whole column, including the search field and the create bar.
    if (showEmptyState) {
        val noPinsOnAccountTitle =
            if (currentViewState.value?.screen == PinViewScreen.DISABLED) {
                stringResource(R.string.eam_pins_list_no_eam_inactive_pins_for_account_error_title)
            } else {
                stringResource(R.string.eam_pins_list_no_eam_pins_for_account_error_title)
            }
        // The inactive screen shows only a title, with no explanatory message.
        val noEamPinsRecordsFoundOnAccount =
            if (currentViewState.value?.screen == PinViewScreen.DISABLED) {
                ""
            } else {
                stringResource(R.string.eam_lists_no_eam_pins_records_found_error_message)
            }
        NoPinsOnAccountView(
            onRefresh = onRefresh,
            isRefreshing = isRefreshing,
            bottomPadding = bottomPadding,
            title = noPinsOnAccountTitle,
            noPinsOnAccountMessage = noEamPinsRecordsFoundOnAccount,
            isStatusActive = currentViewState.value?.screen == PinViewScreen.ACTIVE,
            onCreateNewPinClicked = onCreateNewPinClicked
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clearFocusOnTap(shouldKeepFocus)
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no view state yet, no search field is shown.
            currentViewState.value?.let { currentState ->
                if (currentState.isSearchEnabled()) {
                    // Remembered only while the search field is in the composition. It is
                    // recreated if the field is hidden and shown again.
                    val focusRequester = remember { FocusRequester() }
                    val searchPlaceholder =
                        stringResource(R.string.eam_pins_list_search_placeholder)
                    val isSearchEnabledValue: Boolean = isSearchEnabledState
                    SearchQueryFieldView(
                        onSearch = { focusManager.clearFocus() },
                        onValueChange = { searchTextFlow.value = it },
                        searchQuery = searchQuery,
                        focusRequester = focusRequester,
                        isEnabled = isSearchEnabledValue,
                        placeholderText = searchPlaceholder,
                        shouldKeepFocus = shouldKeepFocus,
                        singleLine = true,
                        contentPadding = PaddingValues(0.dp)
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

                // Space reserved for the create button row. It is zero when that row is not drawn.
                val bottomBarHeight: Dp = if (isStatusActive) {
                    72.dp
                } else {
                    0.dp
                }

                // The list takes the remaining height. For example, with a 600 dp area on the
                // active screen the list gets 528 dp.
                val pinsListHeight = maxHeight - bottomBarHeight

                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // An explicit height stops the list from expanding over the button row.
                    Box(Modifier.height(pinsListHeight), Alignment.TopStart) {
                        // The managed pins data is passed through, but it is flagged so the list
                        // renders as the regular pins list.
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
                            isManagedPinsView = false
                        )
                    }
                    if (isStatusActive) {
                        // A non-filling weight lets the row use the leftover space without forcing
                        // the column to grow.
                        Row(
                            modifier = Modifier
                                .weight(1f, false)
                                .fillMaxWidth()
                                .padding(getSpacing().default),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            UrButton(
                                title = stringResource(id = R.string.eam_create_edit_pin_view_create_title),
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
