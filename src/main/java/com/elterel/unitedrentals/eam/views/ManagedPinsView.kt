/*
 * Shows a screen for choosing which managed pins are selected, reading everything it displays from
 * a ManagedPinsViewData passed in by the caller. An error popup appears over either branch
 * whenever errorDialogData holds a value. With no pins at all, an empty state offers refresh and
 * create-new-pin actions. Otherwise a search field, an optional equipment header card, a filtered
 * checkbox list and a save button are stacked vertically. The search text lives in ManagedPinsView
 * and is shared with PinsList, which re-filters as it changes; pin clicks only report the pin code
 * upward, and each row redraws from its own isSelected state.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.eam.helpers.filterSelectablePinsByQuery
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.SelectablePinViewData
import com.elterel.unitedrentals.invoices.views.ItemCheckbox
import com.elterel.unitedrentals.settings.views.BottomShadow
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun ManagedPinsView(
    isRefreshing: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    equipmentData: EquipmentViewDataModel?,
    managedPinsViewData: ManagedPinsViewData,
) {
    // Remembered here rather than inside PinsList so one state object is shared: the search field
    // writes it and PinsList reads it for filtering.
    val searchText = remember { mutableStateOf("") }

    // Dismissing the popup sets errorDialogData to null, which removes the popup on the next
    // recomposition.
    managedPinsViewData.errorDialogData.value?.let { errorDialogData ->
        ShowErrorInfoPopup(errorDialogData) {
            managedPinsViewData.errorDialogData.value = null
        }
    }

    // Checked against the unfiltered list, so a search that matches nothing still keeps the search
    // field; that case is handled in PinsList.
    if (managedPinsViewData.managedPins.isEmpty()) {
        EmptyState(managedPinsViewData, isRefreshing)
    } else {
        return Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Remembered so the search field gets the same FocusRequester on every recomposition.
            val focusRequester: FocusRequester = remember { FocusRequester() }
            // Text edits reach searchText directly through searchQuery; onChange only clears
            // shouldKeepFocus, and onDone does nothing.
            SearchQueryFieldView(
                onChange = {
                    shouldKeepFocus.value = false
                },
                onDone = {
                },
                searchQuery = searchText,
                focusRequester = focusRequester,
                searchHintText = stringResource(R.string.eam_pins_list_search_placeholder),
                shouldKeepFocus = shouldKeepFocus,
                padding = PaddingValues(0.dp),
            )

            Equipment(equipmentData)
            // The weight gives the list whatever height is left after the search field, header and
            // save button, so the button stays at the bottom while the list scrolls.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                PinsList(
                    list = managedPinsViewData.managedPins,
                    searchText = searchText,
                    onPinClicked = managedPinsViewData.onPinClicked,
                    isRefreshing = isRefreshing,
                )
            }
            SaveButton(managedPinsViewData)
        }
    }
}

@Composable
private fun PinsList(
    list: List<SelectablePinViewData>,
    searchText: MutableState<String>,
    onPinClicked: (String) -> Unit,
    isRefreshing: MutableState<Boolean>,
) {
    // Keyed on the searchText state object, not its value; derivedStateOf reads searchText.value,
    // so the filter reruns when the query changes.
    val filteredList by remember(searchText) {
        derivedStateOf { list.filterSelectablePinsByQuery(searchText.value) }
    }

    // Shown when the query matches no pins even though the full list is non-empty.
    if (filteredList.isEmpty()) {
        NoEquipmentsMeetsCriteriaView()
    } else {
        LazyColumn {
            // Rows are keyed by the pin's hashCode, so they keep their identity when filtering
            // shifts their positions.
            itemsIndexed(
                filteredList,
                key = { _, item ->
                    item.pin.hashCode()
                },
            ) { index: Int, item: SelectablePinViewData ->
                PinCheckBoxView(item, onPinClicked, isRefreshing)
                // Draws dividers only between rows; with three results, dividers follow indexes 0
                // and 1 but not 2.
                if (index < filteredList.size - 1) {
                    UrHorizontalDivider()
                }
            }
        }
    }
}

@Composable
private fun PinCheckBoxView(
    data: SelectablePinViewData,
    onPinClicked: (String) -> Unit,
    isRefreshing: MutableState<Boolean>,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // While a refresh runs, the ripple is turned off, but the click handler is still attached, so
    // taps still call onPinClicked.
    val indication = if (isRefreshing.value) null else ripple()

    // Reading isSelected here makes the row recolor, and the checkbox update, whenever the caller
    // toggles that state.
    val backgroundColor = if (data.isSelected.value) {
        themeColor.primaryContainer
    } else {
        themeColor.surface
    }

    // The background is applied before the padding, so it fills the whole row, while clickable
    // comes after the padding and covers only the inner area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(vertical = spacing.micro)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = {
                    onPinClicked(data.pin.code)
                },
            ),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            ItemCheckbox(data.isSelected.value, "Checkbox-${data.pin.code}")

            Row(
                modifier = Modifier
                    .padding(start = spacing.micro, end = spacing.default),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Column(
                    modifier = Modifier.padding(vertical = spacing.micro),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Pin Code
                    UrText(
                        text = data.pin.code,
                        color = themeColor.onSurface,
                        style = themeTypo.bodyLarge.medium(),
                    )

                    // Note
                    UrText(
                        text = data.pin.note,
                        color = themeColor.outline,
                        style = themeTypo.labelMedium.medium(),
                    )
                }
            }
        }
    }
}

@Composable
private fun EmptyState(data: ManagedPinsViewData, isRefreshing: MutableState<Boolean>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomShadow()
        NoPinsOnAccountView(
            onRefresh = data.onRefresh,
            isRefreshing = isRefreshing,
            bottomNavigationHeight = 0.dp,
            title = stringResource(R.string.eam_pins_list_no_eam_pins_for_account_error_title),
            text = stringResource(R.string.eam_lists_no_eam_pins_records_found_error_message),
            showCreateNewPinButton = true,
            onCreateNewPinClicked = data.onCreateNewPinClicked,
        )
    }
}

@Composable
private fun Equipment(model: EquipmentViewDataModel?) {
    // A null model draws nothing, and the list box takes the freed height.
    if (model != null) {
        Card(
            shape = RoundedCornerShape(0.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                EquipmentHeader(model)
                UrHorizontalDivider()
            }
        }
    }
}

@Composable
private fun SaveButton(data: ManagedPinsViewData) {
    // The elevated card sets the save area apart from the scrolling list above it.
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp,
        ),
    ) {
        Box(
            modifier = Modifier
                .background(themeColor.surface)
                .padding(spacing.default)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            UrButton(
                stringResource(R.string.save),
                onClick = data.onSaveClicked,
                modifier = Modifier.fillMaxWidth(),
                enabled = !data.isInitialState.value,
            )
        }
    }
}
