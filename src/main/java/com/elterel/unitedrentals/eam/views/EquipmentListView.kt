/*
 * Shows an equipment list for one item as a searchable, selectable Compose screen, or an empty
 * state with refresh when there is no equipment. EquipmentListView keeps the search text in a
 * remembered state and passes that state object to EquipmentList, which filters the list by it on
 * every change. Selection lives in the data models and changes only through the click and
 * select-all callbacks from the view data. MutableState flags from that view data control two
 * dialogs, for unsaved changes and for turning on EAM, and the dialog buttons reset those flags
 * themselves.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.eam.helpers.filterEquipmentsByQuery
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.ItemCheckbox
import com.elterel.unitedrentals.invoices.views.components.ManyButtonsDialog
import com.elterel.unitedrentals.settings.views.BottomShadow
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun EquipmentListView(
    equipmentForItemData: EquipmentListViewData,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    applySearch: (String) -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // The error snackbar stays up while assignmentError is non-null. Its onDismiss clears the
    // error, so the next recomposition drops it.
    if (equipmentForItemData.assignmentError.value != null) {
        ShowErrorSnackBar(
            snackbarHostState = snackbarHostState,
            error = equipmentForItemData.assignmentError.value!!,
            onDismiss = { equipmentForItemData.assignmentError.value = null }
        )
    }

    // This is remembered before the empty/non-empty branch, so its slot stays the same whichever
    // branch runs, and the text is kept if the list empties and fills again.
    val searchQueryHolder = remember {
        mutableStateOf("")
    }

    // Only the full list is checked here, not the search result. No equipment at all shows the
    // refresh view and no search field.
    if (equipmentForItemData.equipmentForItem.isEmpty()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomShadow()
            NoEquipmentsForPinView(
                onRefresh,
                isRefreshing,
                0.dp
            )
        }
    } else {
        // The zIndex raises the progress bar above its siblings in the same parent, so it draws
        // over the list while saving.
        if (equipmentForItemData.isSavingInProgress.value) {
            Box(Modifier.zIndex(100f), contentAlignment = Alignment.TopStart) {
                CustomProgressBar()
            }
        }
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            val focusRequester = remember { FocusRequester() }

            // Text changes go to applySearch. Gaining focus clears shouldKeepFocus, so a pending
            // request to keep focus is used up once.
            SearchQueryFieldView(
                onIsFocused = { shouldKeepFocus.value = false },
                onChange = {
                    applySearch(it)
                },
                onDone = {},
                searchQuery = searchQueryHolder,
                focusRequester = focusRequester,
                searchHintText = stringResource(R.string.eam_equipments_list_search_placeholder),
                shouldKeepFocus = shouldKeepFocus,
                padding = PaddingValues(0.dp)
            )

            BottomShadow()

            // The holder is passed itself, not its value, so EquipmentList can read the text
            // inside derivedStateOf and re-filter when it changes.
            EquipmentList(
                equipmentForItemData.equipmentForItem,
                searchQueryHolder,
                equipmentForItemData.onEquipmentItemClick,
                equipmentForItemData.onSelectAll,
                equipmentForItemData.unsavedChangesActionState,
                equipmentForItemData.showTurnOnEamDialog,
                equipmentForItemData.onContinueWithTurningOnEam
            )
        }
    }
}

@Composable
fun EquipmentList(
    data: List<EquipmentViewDataModel>,
    searchText: MutableState<String>,
    onItemClick: (EquipmentViewDataModel) -> Unit,
    onSelectAll: () -> Unit,
    unsavedChangesActionState: MutableState<UnsavedChangesInfo?>,
    showTurnOnEamPopup: MutableState<Boolean>,
    onContinueWithEam: (Boolean) -> Unit
) {
    // The unsaved-changes popup gets the state as it is. Whether it appears depends on that state.
    UnsavedChangesPopup(unsavedChangesActionState)
    if (showTurnOnEamPopup.value) {
        // Each button hides the dialog after acting. Save passes true to the continue callback and
        // continue-without passes false. Go back only hides.
        ShowTurnOnEamPopup(
            onSaveClicked = { onContinueWithEam(true); showTurnOnEamPopup.value = false },
            onContinueWithoutEamClicked = { onContinueWithEam(false); showTurnOnEamPopup.value = false },
            onCancelClicked = { showTurnOnEamPopup.value = false })
    }

    // It is remembered per searchText state object. derivedStateOf reads searchText.value, so the
    // filter runs again on each text change, using the data captured when this was remembered.
    val filteredEquipments =
        remember(searchText) {
            derivedStateOf { data.filterEquipmentsByQuery(searchText.value) }
        }

    // When the search matches nothing, the no-match view replaces both the select-all button and
    // the list.
    if (filteredEquipments.value.isEmpty()) {
        NoEquipmentsMeetsCriteriaView()
    } else {
        // The count is taken over the full data, not the filtered rows. With 5 items all selected
        // the button reads unselect all; with 4 of 5 it reads select all, whatever the search
        // hides.
        val selectedCount = data.count { it.isSelected}
        val isAllSelected = selectedCount >= data.size
        UrTextButton(
            text = if(isAllSelected) stringResource(id = R.string.unselect_all) else stringResource(id = R.string.select_all),
            onClick = { onSelectAll() }
        )
        LazyColumn(
            Modifier.fillMaxSize()
        ) {
            // Rows are keyed by the model's hashCode.
            itemsIndexed(
                items = filteredEquipments.value,
                key = { _, item ->
                    item.hashCode()
                }
            ) { index, item ->
                EquipmentListItemView(item, onItemClick)
                // A divider goes only between rows. With 3 rows, indices 0 and 1 get one and index
                // 2 does not.
                if (index < filteredEquipments.value.size - 1) {
                    UrHorizontalDivider(thickness = 1.dp)
                }
            }
        }
    }
}


@Preview
@Composable
fun EquipmentListItemPreview() {
    // Sample model for the preview.
    val dummyEquipmentForItem = EquipmentViewDataModel(
        "123123123",
        "Telehandler 8'' Something",
        "",
        "",
        true
    )
    EquipmentListItemView(dummyEquipmentForItem, {})
}

@Composable
private fun EquipmentListItemView(
    equipmentItem: EquipmentViewDataModel, onItemClick: (EquipmentViewDataModel) -> Unit
) {
    // The checkbox reads the model through this wrapper, while the background and the click use
    // the parameter directly. Both hold the model passed in this composition.
    val item = rememberUpdatedState(equipmentItem)

    // A selected row is tinted primaryContainer, otherwise surface. Since clickable comes after
    // padding, only the area inside the vertical padding responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (equipmentItem.isSelected) themeColor.primaryContainer else themeColor.surface
            )
            .padding(vertical = spacing.micro)
            .clickable { onItemClick(equipmentItem) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox's second argument is built from the equipment id.
            ItemCheckbox(item.value.isSelected, "Checkbox-${item.value.equipmentId}")

            Row(
                modifier = Modifier.padding(
                    start = spacing.micro, end = spacing.default
                ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                // The padding sits inside the fixed 68dp box, so the image gets 68dp minus the
                // padding on each axis.
                Box(
                    Modifier
                        .size(68.dp)
                        .padding(top = spacing.micro, end = spacing.medium, bottom = spacing.micro),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The image has an empty content description.
                    UrAsyncImage(model = equipmentItem.imageUrl, contentDescription = "", modifier = Modifier.fillMaxSize())
                }
                Column(
                    modifier = Modifier.padding(vertical = spacing.micro),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The id is placed into a formatted string resource rather than shown raw.
                    UrText(
                        text = stringResource(id = R.string.equipment_id_value, equipmentItem.equipmentId),
                        style = medium(themeTypo.labelMedium),
                        color = themeColor.outline
                    )

                    UrText(
                        text = equipmentItem.equipmentName,
                        style = medium(themeTypo.bodyLarge),
                        color = themeColor.onSurface
                    )
                }
            }
        }
    }
}

/**
 * Offers three actions in order: turn on EAM, continue without it, and go back.
 */
@Composable
private fun ShowTurnOnEamPopup(
    onSaveClicked: () -> Unit,
    onContinueWithoutEamClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    val completeActionList = listOf(
        Pair(
            first = stringResource(R.string.turn_on_eam_button),
            second = onSaveClicked
        ),
        Pair(
            first = stringResource(R.string.eam_equipment_list_change_state_continue),
            second = onContinueWithoutEamClicked
        ),
        Pair(
            first = stringResource(R.string.eam_equipment_list_change_state_go_back),
            second = onCancelClicked
        ),
    )

    // Dismissing the dialog runs the same callback as go back, so it only closes the popup.
    ManyButtonsDialog(
        buttons = completeActionList,
        dismissAction = { onCancelClicked() },
        title = stringResource(R.string.eam_equipment_list_turn_on_title),
        message = stringResource(R.string.eam_equipment_list_turn_on_message)
    )
}
