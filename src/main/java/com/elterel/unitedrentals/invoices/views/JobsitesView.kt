/*
 * Shows a searchable, multi-select list of jobsite filter entries and returns the chosen ones.
 * SelectJobsiteView owns all of the screen state: the selected ids, the search text, a selection
 * count and the clear-button flag. It shares that state with the top bar and with
 * JobsitesListView, which filters rows by the search text and toggles ids when JobsiteListItemView
 * reports a tap. Pressing apply maps the selected ids back onto the items and passes them to
 * onSelect.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.views.components.TopAppBarWithCounterAndSearch
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

/**
 * Receives the parent ColumnScope only so it can apply weight(1f), letting the list take the
 * height left over above the apply button. It mutates the caller's selection, counter and button
 * flag in place.
 */
@Composable
private fun JobsitesListView(
    scope: ColumnScope,
    items: List<ItemsFilter>,
    selectedIdsState: SnapshotStateList<String>,
    searchText: String,
    selectionCounter: MutableState<Int>,
    isEndButtonEnabled: MutableState<Boolean>
) {
    LazyColumn(
        modifier = with(scope) { Modifier.weight(1f) }
    ) {
        // The filter runs again each time the lazy content is rebuilt, so a new search text
        // narrows the rows without touching the selection.
        val filteredItems = items.filter { it.containsPhrase(searchText) }
        itemsIndexed(filteredItems) { index, data ->

            val isSelected = selectedIdsState.contains(data.id)
            // The tap handler reads membership again from selectedIdsState instead of using
            // isSelected, so it toggles against the current state. It then derives the counter and
            // the button flag from the list size. For example, with two ids selected, tapping one
            // of them leaves a size of 1, so the counter shows 1 and the button stays enabled.
            // Tapping the last one leaves 0 and disables the button.
            JobsiteListItemView(
                item = data,
                isSelected = isSelected,
                onClick = { tappedItem ->

                    val shouldUnselect = selectedIdsState.contains(tappedItem.id)
                    if (shouldUnselect) {
                        selectedIdsState.remove(tappedItem.id)
                    } else {
                        selectedIdsState.add(tappedItem.id)
                    }

                    selectionCounter.value = selectedIdsState.size
                    isEndButtonEnabled.value = selectedIdsState.isNotEmpty()
                }
            )

            // Dividers go only between rows. With 3 filtered items, indices 0 and 1 get a divider
            // and index 2 does not.
            if (index < filteredItems.size - 1) {
                UrHorizontalDivider()
            }
        }
    }
}

@Composable
fun SelectJobsiteView(
    items: List<ItemsFilter>,
    selectedIds: List<String>,
    onSelect: (items: List<ItemsFilter>) -> Unit,
    onCloseClick: () -> Unit,
) {
    // remember has no keys, so the list is seeded from selectedIds only once. Later changes to
    // that parameter are ignored while this stays in composition.
    val selectedIdsState = remember { selectedIds.toMutableStateList() }
    val searchText = remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    // The count and the button flag are seeded to match the list. Every later mutation must update
    // all three together, because nothing re-derives them automatically.
    val selectionCount = remember { mutableIntStateOf(selectedIds.size) }
    val isEndButtonEnabled = remember { mutableStateOf(selectedIds.isNotEmpty()) }

    // Remembering the flow keeps one instance, so it stays a stable key for the effect below. The
    // top bar and clearFocusOnTap write to this same flow.
    val shouldKeepFocus = remember { MutableStateFlow(false) }

    // Clears focus once focus is no longer requested, after a short debounce
    LaunchedEffect(shouldKeepFocus) {
        // With debounce, a false that is followed within 100 ms by a true is dropped, so focus is
        // cleared only when false persists. The initial false also clears focus once after 100 ms.
        shouldKeepFocus.debounce(100).collect {
            if (!it) {
                focusManager.clearFocus()
            }
        }
    }

    // The clear action empties the selection and resets the counter and the button flag, but it
    // leaves the search text as it was.
    UrScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBarWithCounterAndSearch(
                counter = selectionCount,
                searchQuery = searchText,
                onCloseClick = onCloseClick,
                searchHintText = stringResource(R.string.invoices_filtering_field_jobsite_searchbar_placeholder),
                endButtonText = stringResource(R.string.clear).uppercase(),
                endButtonIsEnabled = isEndButtonEnabled,
                onEndButtonClick = {
                    selectedIdsState.clear()
                    selectionCount.intValue = 0
                    isEndButtonEnabled.value = false
                },
                shouldKeepFocus = shouldKeepFocus
            )
        },
        content = { paddings ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings)
                    .clearFocusOnTap(shouldKeepFocus)
                    .background(themeColor.surface),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // this is the Column's scope, which JobsitesListView needs for its weight
                // modifier.
                JobsitesListView(
                    this,
                    items,
                    selectedIdsState,
                    searchText.value,
                    selectionCount,
                    isEndButtonEnabled
                )

                // The result follows the order of items rather than the order of taps. Selected
                // ids that match no item are left out.
                ApplyButton(onClick = {
                    onSelect(
                        items.filter { item ->
                            selectedIdsState.contains(item.id)
                        }
                    )
                })
            }
        }
    )
}

/**
 * The row reports the tapped item through onClick and does not change any selection state itself.
 */
@Composable
internal fun JobsiteListItemView(
    item: ItemsFilter,
    isSelected: Boolean,
    onClick: (item: ItemsFilter) -> Unit
) {

    // The clickable lambda reads data, so a tap reports the latest item even if that lambda was
    // created during an earlier composition.
    val data by rememberUpdatedState(item)
    // The test tag is the uppercased title, or the uppercased unknown string when the title is
    // empty.
    val selectedTag = item.title.ifEmpty { stringResource(R.string.unknown) }.uppercase()
    val selectedItemBackground = if (isSelected) {
        themeColor.primaryContainer
    } else {
        Color.Transparent
    }


    // The micro padding sits outside the background, so the highlight is inset, and the small
    // padding sits inside it. IntrinsicSize.Min bounds the height so the check column's
    // fillMaxHeight can centre the icon against the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    onClick(data)
                }
            )
            .padding(spacing.micro)
            .background(color = selectedItemBackground)
            .padding(spacing.small)
            .height(IntrinsicSize.Min)
            .semantics { testTagsAsResourceId = true }
            .testTag(selectedTag),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The secondary line falls back to the id when header is null. The count is passed twice,
        // once to pick the plural form and once to fill its placeholder.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Secondary
            UrText(
                text = (item.header ?: item.id),
                color = themeColor.outline,
                style = themeTypo.labelSmall
            )

            // Primary
            UrText(
                text = item.title,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge
            )

            // Tertiary
            item.caption?.takeIf { it.isNotEmpty() }
                ?.let {
                    // The caption is drawn only when it is non-null and non-empty.
                    UrText(
                        text = it,
                        color = themeColor.outline,
                        style = themeTypo.labelMedium
                    )
                }

            // Count
            UrText(
                text = pluralStringResource(
                    R.plurals.filter_items_count,
                    item.count,
                    item.count
                ),
                color = customLightColors.primaryLow,
                style = themeTypo.labelMedium.bolded()
            )
        }

        // Only selected rows get the check column, so unselected text uses the full width.
        if (isSelected) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // The empty content description gives the icon no spoken label.
                Image(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}
