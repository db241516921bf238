/*
 * Builds a full-screen multi-select picker over ItemsFilter entries, with a top bar holding a
 * search box, a selection counter and a clear button, then a searchable list and an apply button.
 * SelectOrderedByView owns the selection as a snapshot list of ids, together with a counter and a
 * clear-enabled flag. OrderedByListView updates all three on each row tap so they stay in step.
 * The search text is shared with the top bar and re-filters the list on recomposition. The caller
 * receives nothing until apply is pressed.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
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
import com.elterel.unitedrentals.customviews.compose.UrButton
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

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Only the query is trimmed, and both sides are lowercased with Locale.ROOT so matching does not
 * depend on the device locale. A query of " Smi " becomes "smi" and matches an item whose
 * searchText is "John SMITH". A blank or whitespace-only query matches every item.
 */
fun ItemsFilter.containsPhrase(searchText: String): Boolean {
  if (searchText.trim().isEmpty()) return true
  return this.searchText.lowercase(Locale.ROOT)
    .contains(searchText.trim().lowercase(Locale.ROOT))
}

@Composable
fun SelectOrderedByView(
  items: List<ItemsFilter>,
  selectedIds: List<String>,
  onSelect: (List<ItemsFilter>) -> Unit,
  onCloseClick: () -> Unit
) {
  // remember has no keys, so selectedIds is copied once. Later changes to the parameter are
  // ignored while this screen stays in composition, and the same holds for the counter and flag
  // below.
  val selectedIdsState = remember { selectedIds.toMutableStateList() }
  val searchText = remember { mutableStateOf("") }
  val focusManager = LocalFocusManager.current
  // The counter and the flag are derived from selectedIdsState but stored separately, because the
  // top bar takes them as state objects. Any code that changes the list must also update both.
  val selectionCounter = remember { mutableIntStateOf(selectedIds.size) }
  val isEndButtonEnabled = remember { mutableStateOf(selectedIds.isNotEmpty()) }

  // The top bar and clearFocusOnTap write to this flow, and the effect below reacts to it.
  val shouldKeepFocus = remember { MutableStateFlow(false) }
  // Clear focus once focus is no longer requested for 100 ms
  LaunchedEffect(shouldKeepFocus) {
    // debounce passes on a value only after it stays unchanged for 100 ms. A false followed by
    // true within that window therefore never clears focus. The flow's initial false also clears
    // focus once, about 100 ms after the screen appears.
    shouldKeepFocus.debounce(100L).collectLatest {
      if (it.not()) { focusManager.clearFocus() }
    }
  }

  // The clear button resets the list, the counter and the flag together, keeping the same three
  // values in step as a row tap does.
  UrScaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
      TopAppBarWithCounterAndSearch(
        counter = selectionCounter,
        searchQuery = searchText,
        onCloseClick = onCloseClick,
        searchHintText = stringResource(R.string.invoices_filtering_field_order_by_searchbar_placeholder),
        endButtonText = stringResource(R.string.clear).uppercase(),
        endButtonIsEnabled = isEndButtonEnabled,
        onEndButtonClick = {
          selectedIdsState.clear()
          selectionCounter.intValue = 0
          isEndButtonEnabled.value = false
        },
        shouldKeepFocus = shouldKeepFocus
      )
    }
  ) { paddingValues ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues)
        .clearFocusOnTap(shouldKeepFocus),
      verticalArrangement = Arrangement.SpaceBetween,
      horizontalAlignment = Alignment.Start
    ) {
      // Reading searchText.value here makes each keystroke recompose the list with the new query.
      OrderedByListView(items, selectedIdsState, searchText.value, selectionCounter, isEndButtonEnabled)
      // Filtering items rather than mapping the ids keeps the input list's order and drops any
      // selected id with no matching item.
      ApplyButton { onSelect(items.filter { it.id in selectedIdsState }) }
    }
  }
}

@Composable
private fun ColumnScope.OrderedByListView(
  list: List<ItemsFilter>,
  selectedIdsState: SnapshotStateList<String>,
  searchText: String,
  selectionCounter: MutableState<Int>,
  isEndButtonEnabled: MutableState<Boolean>
) {
  // weight(1f, fill = true) gives the list all the height above the apply button, so the button
  // stays at the bottom.
  LazyColumn(Modifier.weight(1f, true)) {
    val filtered = list.filter { it.containsPhrase(searchText) }
    itemsIndexed(filtered) { index, filter ->
      val isSelected = filter.id in selectedIdsState
      OrderedByItemView(filter, isSelected) { clicked ->
        val id = clicked.id
        // Each tap toggles one id. From [a, b], tapping b leaves [a] with the counter at 1 and
        // clear enabled. Tapping a then leaves [] with the counter at 0 and clear disabled.
        if (id in selectedIdsState) {
          selectedIdsState.remove(id)
        } else {
          selectedIdsState.add(id)
        }
        selectionCounter.value = selectedIdsState.size
        isEndButtonEnabled.value = selectedIdsState.isNotEmpty()
      }
      // The divider goes only between rows, never after the last filtered row.
      if (index < filtered.size - 1) {
        UrHorizontalDivider()
      }
    }
  }
}

@Composable
private fun OrderedByItemView(
  filter: ItemsFilter,
  isSelected: Boolean,
  onClick: (ItemsFilter) -> Unit,
) {
  // The click lambda reads through this state, so it always uses the latest filter even if the
  // modifier keeps an older lambda.
  val currentFilter by rememberUpdatedState(filter)
  // An empty title falls back to the unknown string, which also serves as the row's test tag.
  val titleText = filter.title.ifEmpty { stringResource(R.string.unknown) }
  val containerColor = if (isSelected) themeColor.primaryContainer else Color.Transparent
  // micro padding sits outside the background, leaving a margin around the highlight.
  // IntrinsicSize.Min lets the check column's fillMaxHeight match the text column so the icon
  // centres vertically.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = { onClick(currentFilter) })
      .padding(spacing.micro)
      .background(containerColor)
      .padding(spacing.small)
      .height(IntrinsicSize.Min)
      .semantics { testTagsAsResourceId = true }
      .testTag(titleText),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Top
  ) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      UrText(text = titleText, color = themeColor.onSurface, style = themeTypo.bodyLarge)
      // filter.count both selects the plural form and fills its placeholder.
      UrText(
        text = pluralStringResource(R.plurals.filter_items_count, filter.count, filter.count),
        color = customLightColors.primaryLow,
        style = bolded(themeTypo.labelMedium)
      )
    }
    // The check icon appears only on selected rows and has an empty content description.
    if (isSelected) {
      Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
      ) { Image(painterResource(R.drawable.ic_check), "") }
    }
  }
}

@Composable
fun ApplyButton(onClick: () -> Unit) {
  // The button fills the row's width minus the extraLarge horizontal padding on each side.
  Row(
    modifier = Modifier.padding(
      horizontal = spacing.extraLarge, vertical = spacing.default
    ),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top
  ) {
    UrButton(text = stringResource(R.string.apply), onClick = onClick, modifier = Modifier.fillMaxWidth())
  }
}
