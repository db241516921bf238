/*
 * Shows the filter pills as a horizontally scrolling row that slides in from the right edge when
 * it first appears. Selected pills are listed first. A Clear all chip sits before the first pill
 * while any pill is selected. Callers set the shared boolean flag to true to send the row back to
 * its start. The effect then resets the flag to false, so the caller can trigger it again.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.customviews.compose.MainFilterChip
import com.elterel.unitedrentals.invoices.views.liveData.FilterPillItem
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Preview with three pills where only Status is selected, so the Clear all chip shows.
 */
@Preview(showBackground = true)
@Composable
fun FiltersBarPreview() {
    val list = remember {
        mutableStateListOf(
            FilterPillItem("Status", true, { }, FilterCategory.STATUS),
            FilterPillItem("Ordered By", false, { }, FilterCategory.ORDERED_BY),
            FilterPillItem("Purchase Order", false, { }, FilterCategory.PURCHASE_ORDER),
        )
    }

    val filterPillsChangedState = remember { mutableStateOf(false) }

    FiltersBar(
        itemsList = list,
        filterPillsChangedState = filterPillsChangedState,
        onClearClicked = {}
    )
}

@Composable
@Suppress("LongMethod")
fun FiltersBar(
    modifier: Modifier = Modifier,
    itemsList: SnapshotStateList<FilterPillItem>,
    filterPillsChangedState: MutableState<Boolean>,
    onClearClicked: () -> Unit,
) {
    val scrollState = rememberLazyListState()
    val filtersItems = remember { itemsList }
    // The state starts invisible with target true, so the enter animation runs once on first
    // composition and not on later recompositions.
    val transitionState = remember {
        MutableTransitionState(false).apply { targetState = true }
    }

    // The effect restarts each time the flag changes. Resetting the flag to false restarts it once
    // more, but the check skips that run, so each true causes one scroll.
    LaunchedEffect(key1 = filterPillsChangedState.value, block = {
        if (filterPillsChangedState.value) {
            scrollState.scrollToItem(0)
            filterPillsChangedState.value = false
        }
    })

    // The initial offset is the content's full width, so the row enters from the right edge.
    AnimatedVisibility(
        visibleState = transitionState,
        enter = slideInHorizontally(
            initialOffsetX = { it }
        )
    ) {
        LazyRow(
            modifier = modifier.fillMaxWidth(),
            state = scrollState,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Selected pills come first
            val sortedItems = itemsList.sortedBy { item -> !item.isSelected }
            // The sort key puts false (selected) before true, and sortedBy is stable, so order is
            // kept within each group. For example, [Status selected, Ordered By, PO selected]
            // becomes [Status, PO, Ordered By].
            itemsIndexed(items = sortedItems) { i, item ->
                if (i == 0) {
                    // The spacer and Clear all chip are drawn inside the first item, so they
                    // scroll away with the row.
                    Spacer(modifier = Modifier.width(spacing.default))
                    AnimatedVisibility(visible = filtersItems.any { item -> item.isSelected }) {
                        FilterItemView(stringResource(id = R.string.clear_all), false, true) {
                            onClearClicked()
                        }
                    }
                }
                // Hidden pills still take an index, so a hidden first pill still brings the spacer
                // and Clear all chip.
                if (item.isVisible) {
                    FilterItemView(item.name, item.isSelected, false) {
                        // Disabled pills are still shown, but taps on them do nothing.
                        if (item.isEnabled) item.onClick()
                    }
                }
            }
        }
    }
}

/**
 * Wraps a chip with 8dp of trailing space. Only the Clear all chip gets the leading icon, and it
 * is always drawn unselected.
 */
@Composable
@Suppress("LongMethod")
internal fun FilterItemView(text: String, selected: Boolean, isClearButton: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.padding(end = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        MainFilterChip(
            text = text,
            selected = selected,
            onClick = onClick,
            hasLeadingIcon = isClearButton,
        )
    }
}
