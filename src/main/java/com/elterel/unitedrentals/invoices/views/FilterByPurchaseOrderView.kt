/*
 * Shows a searchable list of purchase-order filters, lets the user toggle any number of them, and
 * returns the chosen items when the apply button is pressed. SelectPurchaseOrderView holds the
 * selection as a list of ids, a counter and a clear-button enabled flag. PurchaseOrderListView
 * narrows the rows by the search text and toggles ids on click. Each toggle or clear updates all
 * three so they stay in step. A boolean flow is shared by the top bar and the tap-to-clear
 * modifier, and focus is cleared once it has stayed false for 100 ms.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.invoices.views.components.TopAppBarWithCounterAndSearch
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.bolded

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

import kotlin.time.Duration.Companion.milliseconds

@Composable
fun SelectPurchaseOrderView(
    items: List<ItemsFilter>,
    selectedIds: List<String>,
    onSelect: (List<ItemsFilter>) -> Unit,
    onCloseClick: () -> Unit,
) {
    // This is remembered without keys, so it is seeded from selectedIds only on first composition
    // and later changes to that parameter are ignored.
    val selectedIdsState = remember {
        selectedIds.toMutableStateList()
    }
    val searchText = remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current

    // Counter and enabled flag mirror selectedIdsState, so every place that changes the ids must
    // also set both of these.
    val selectionCounter = remember { mutableIntStateOf(selectedIds.size) }
    val isEndButtonEnabled = remember { mutableStateOf(selectedIds.isNotEmpty()) }
    val flow = remember { MutableStateFlow(false) }
    // Clears focus once the flag stays false for the debounce period
    LaunchedEffect(flow) {
        // debounce emits a value only after 100 ms with no newer value, and collectLatest drops
        // stale work, so a false quickly followed by true never clears focus.
        flow.debounce(100.milliseconds).collectLatest {
            if (!it) {
                focusManager.clearFocus()
            }
        }
    }

    UrScaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            TopAppBarWithCounterAndSearch(
                searchHintText = stringResource(R.string.purchase_order),
                endButtonText = stringResource(R.string.clear).uppercase(Locale.ROOT),
                onEndButtonClick = {
                    selectedIdsState.clear()
                    selectionCounter.intValue = 0
                    isEndButtonEnabled.value = false
                },
                endButtonIsEnabled = isEndButtonEnabled,
                searchQuery = searchText,
                counter = selectionCounter,
                onCloseClick = onCloseClick,
                shouldKeepFocus = flow
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .clearFocusOnTap(flow),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            PurchaseOrderListView(
                items,
                selectedIdsState,
                searchText.value,
                selectionCounter,
                isEndButtonEnabled,
            )

            // The lambda reads selectedIdsState only when it is invoked, so it sees the current
            // selection without needing it as a key. Filtering items drops ids not present in
            // items, and the result follows the order of items rather than the order of selection.
            ApplyButton(remember(onSelect, items) {
                {
                    onSelect(items.filter { it.id in selectedIdsState })
                }
            })
        }
    }
}

@Composable
private fun ColumnScope.PurchaseOrderListView(
    list: List<ItemsFilter>,
    selectedIds: SnapshotStateList<String>,
    searchText: String,
    selectionCounter: MutableState<Int>,
    isEndButtonEnabled: MutableState<Boolean>,
) {
    // weight(1f) lets the list take the remaining height, which keeps ApplyButton below it.
    LazyColumn(Modifier.weight(1f)) {
        // This is recomputed whenever searchText changes, so dividers and indices refer to the
        // filtered rows, not the full list.
        val searchedList = list.filter { it.containsPhrase(searchText) }
        itemsIndexed(searchedList) {
            index, filter ->
            PurchaseOrderItemView(
                filter,
                filter.id in selectedIds,
                remember(selectedIds, selectionCounter, isEndButtonEnabled) {
                    {
                        // Toggle example: with ids [a, b], clicking b leaves [a], counter 1 and
                        // enabled true. Clicking a then leaves [], counter 0 and the clear button
                        // disabled.
                        if (selectedIds.contains(it.id)) {
                            selectedIds.remove(it.id)
                        } else {
                            selectedIds.add(it.id)
                        }
                        selectionCounter.value = selectedIds.count()
                        isEndButtonEnabled.value = selectedIds.isNotEmpty()
                    }
                }
            )

            // Dividers go only between rows. With three rows, they follow indices 0 and 1.
            if (index < searchedList.size - 1) {
                UrHorizontalDivider()
            }
        }
    }
}

@Composable
private fun PurchaseOrderItemView(
    filter: ItemsFilter,
    isSelected: Boolean,
    onClick: (ItemsFilter) -> Unit,
) {
    // The clickable lambda reads this state so a click always uses the latest filter passed to
    // this row.
    val updatedFilter by rememberUpdatedState(newValue = filter)
    // An empty title shows a fallback string, and the same text becomes the row's test tag.
    val title = filter.title.ifEmpty { stringResource(R.string.unknown) }
    Row(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .clickable { onClick(updatedFilter) }
            .padding(spacing.micro)
            .background(
                when(isSelected) {
                    true -> themeColor.primaryContainer
                    else -> Color.Transparent
                }
            )
            .padding(spacing.small)
            .height(IntrinsicSize.Min)
            .semantics { testTagsAsResourceId = true }
            .testTag(title),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = title,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )

            UrText(
                text = pluralStringResource(
                    R.plurals.filter_items_count,
                    filter.count,
                    filter.count
                ),
                style = themeTypo.labelMedium.bolded(),
                color = customLightColors.primaryLow,
            )
        }

        // The check icon is drawn only for selected rows, alongside the primaryContainer
        // background.
        if (isSelected) {

            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}
