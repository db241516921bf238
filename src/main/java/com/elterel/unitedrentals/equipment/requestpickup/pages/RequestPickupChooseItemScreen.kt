/*
 * Builds the pickup-request screen where the user picks which rented items to send back and, for
 * bulk items, how many of each. The screen asks the view model to validate submit readiness once,
 * then draws a header with a select-all button and a lazy list of item rows. Taps on the header
 * button, on a row or its checkbox, and choices in a quantity dropdown go through callbacks to the
 * view model. Selection, quantities and the select-all label are read back from State values on
 * the view model and the items, so changes there recompose the matching parts.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrCheckbox
import com.elterel.unitedrentals.customviews.compose.UrStringDropDownList
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.getCustomLightColors
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium

@Composable
fun RequestPickupChooseItemScreen(
    viewModel: RequestPickupChooseItemViewModel = koinViewModel(),
    paddingValues: PaddingValues,
) {
    // A LaunchedEffect keyed on Unit runs its block once when the screen enters composition and is
    // not restarted on recomposition, so readiness is validated once per visit to the screen.
    LaunchedEffect(key1 = Unit) {
        viewModel.validateReadyToSubmit()
    }
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // HeaderInfo
        HeaderInfo(viewModel.selectedAllText, onSelectAllClicked = {
            viewModel.onSelectAllClicked()
        })

        // List of items
        ListOfItems(viewModel.listItems, onItemSelected = { item, index ->
            viewModel.onItemSelected(item, index)
        }, onQuantitySelected = { item, quantity ->
            viewModel.handleQuantitySelected(item, quantity)
        })

    }
}

/**
 * Shows the fixed header text and, under it, a single button whose label is read from
 * selectAllText. Reading .value during composition subscribes the header, so the label redraws
 * whenever the view model changes it.
 */
@Composable
private fun HeaderInfo(selectAllText: State<String>, onSelectAllClicked: () -> Unit = {}) {
    Column(modifier = Modifier.padding(horizontal = getSpacing().default)) {
        UrText(
            text = stringResource(R.string.pickup_request_select_item_screen_header),
            modifier = Modifier
                .padding(top = getSpacing().default)
                .fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
        )

        // Arrangement.End pushes the select-all button to the right edge of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            UrTextButton(
                text = selectAllText.value,
                onClick = onSelectAllClicked,
                textStyle = MaterialTheme.typography.labelLarge
            )
        }
    }

}

/**
 * Passes each row's list index with its item, so the view model's onItemSelected gets both values.
 * Quantity choices carry only the item and the chosen string.
 */
@Composable
private fun ListOfItems(
    itemsLoaded: List<SchedulePickupListItem>?,
    onItemSelected: (item: SchedulePickupListItem, index: Int) -> Unit,
    onQuantitySelected: (item: SchedulePickupListItem, quantity: String) -> Unit
) {
    // A null or empty list draws nothing at all, not even an empty-state message.
    if (!itemsLoaded.isNullOrEmpty()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            itemsIndexed(itemsLoaded) { index, item ->
                PickupEquipmentListItemView(item = item, onItemSelected = {
                    onItemSelected(item, index)
                }, onQuantitySelected = { quantity ->
                    onQuantitySelected(item, quantity)
                })
                // A 1dp divider follows every row, including the last one.
                HorizontalDivider(thickness = 1.dp)
            }
        }
    }
}

/**
 * Shows a labelled quantity dropdown for one item, or nothing when the item does not qualify.
 */
@Composable
fun QuantitySelector(
    item: SchedulePickupListItem,
    onQuantitySelected: (quantity: String) -> Unit
) {
    // The open/closed flag lives only in this composable, so it survives recomposition but is lost
    // when the row leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // remember is keyed on the item and its returned quantity, so the dropdown text is taken again
    // from item.quantityReturned whenever either changes.
    val selectedQuantityState =
        remember(item, item.quantityReturned.value) {
            mutableStateOf(item.quantityReturned.value.toInt().toString())
        }
    // Only bulk items with an eligible-to-return quantity above zero get a dropdown. The two
    // remembered states above are still created for every other item.
    if (item.bulkItem && item.quantityEligibleToReturn() > 0) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrText(
                text = stringResource(R.string.quantity_to_pickup) + ":",
                modifier = Modifier.padding(end = getSpacing().micro),
                style = getThemeTypo().bodyMedium.bolded(),
            )
            // The arguments are positional: the expanded flag, the options from
            // item.quantitiesToPick, the change callback, the selected-text state and a background
            // colour. A chosen string goes straight to onQuantitySelected, which ends in the view
            // model's handleQuantitySelected.
            UrStringDropDownList(
                expanded,
                item.quantitiesToPick,
                onValueChanged = onQuantitySelected,
                selectedQuantityState,
                getThemeColor().surfaceContainer
            )
        }
    }
}

/**
 * Draws one item row with a checkbox, image, ID, name, an optional quantity dropdown and, for
 * items not eligible to return, their status.
 */
@Composable
private fun PickupEquipmentListItemView(
    item: SchedulePickupListItem,
    onItemSelected: () -> Unit,
    onQuantitySelected: (quantity: String) -> Unit
) {
    // Holding the State and reading .value inside the checkbox call makes the checkbox recompose
    // when the selection flag changes.
    val itemSelected = item.isSelected
    // The whole row is clickable and calls the same onItemSelected as the checkbox, so both routes
    // reach the view model in the same way.
    Column(
        modifier = Modifier
            .clickable(onClick = onItemSelected)
            .fillMaxWidth()
            .background(getThemeColor().surface)
            .padding(getSpacing().medium)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isEnabled gates only the checkbox. The row's clickable above has no such gate, so
            // taps on the row still reach onItemSelected.
            UrCheckbox(
                isSelected = itemSelected.value,
                isEnabled = item.isEligibleToReturn(),
                onSelect = onItemSelected,
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The image sits in a fixed 58dp box. Micro padding at top and bottom shrinks the
                // area that the image fills.
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .padding(
                            top = getSpacing().micro,
                            bottom = getSpacing().micro
                        )
                ) {
                    UrAsyncImage(
                        model = item.imageUrl,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Column(
                    modifier = Modifier.padding(start = getSpacing().small)
                ) {
                    UrText(
                        text = stringResource(R.string.equipment_id_value, item.itemId),
                        color = getThemeColor().outline,
                        style = getThemeTypo().labelMedium.medium(),
                    )
                    // Items not eligible to return have their name drawn in onSurface at half
                    // opacity, so they look dimmed next to eligible rows.
                    val name_font_color = if (item.isEligibleToReturn()) {
                        getThemeColor().onSurface
                    } else {
                        getThemeColor().onSurface.copy(alpha = 0.5f)
                    }
                    UrText(
                        text = item.name,
                        color = name_font_color,
                        style = getThemeTypo().bodyLarge.medium()
                    )

                    // QuantitySelector decides for itself whether anything shows, so every row
                    // calls it without a check here.
                    QuantitySelector(
                        item = item,
                        onQuantitySelected = onQuantitySelected
                    )
                    // Status text appears only for ineligible items, in the statusPickup colour at
                    // half opacity.
                    if (!item.isEligibleToReturn()) {
                        UrText(
                            text = item.displayedStatus,
                            color = getCustomLightColors().statusPickup.copy(alpha = 0.5f),
                            style = getThemeTypo().bodySmall
                        )
                    }
                }
            }

        }
    }
}
