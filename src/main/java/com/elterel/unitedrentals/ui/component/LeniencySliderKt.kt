/*
 * Decides which slider item shows its month label, scrolls a lazy list to each index the view
 * model emits, and shows two bulleted contract-time notes. ScrollToSelectedItem converts widths to
 * pixels on each composition and passes them, with the list state, to scrollToSelectedItem for
 * every emitted index.
 */
package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.collectLatest

/**
 * At most one index returns true: the selected item when it is on screen, otherwise the first
 * visible index. An empty visibleIndices gives false for every index. For example, with item 9
 * selected and visible indices [3, 4, 5], only index 3 returns true.
 */
internal fun isMonthVisible(
    index: Int,
    rates: List<LeniencyItem>,
    visibleIndices: List<Int>,
): Boolean {
    // Gives -1 when nothing is selected; if several items are selected, the first one wins.
    val selectedIndex = rates.indexOfFirst { it.isSelected.value }
    if (selectedIndex >= 0 && visibleIndices.contains(selectedIndex)) {
        return selectedIndex == index
    }
    return visibleIndices.firstOrNull()?.let { it == index } ?: false
}

@Composable
internal fun ScrollToSelectedItem(
    model: LeniencyViewModel,
    state: LazyListState,
    itemWidth: Dp,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    val itemWidthPx = with(density) { itemWidth.toPx() }
    // With a 1080 px screen and a 200 px item, the offset computed below is -440.
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val marginPx = with(density) { 16.dp.toPx() }
    // Negative offset that places the item in the middle of the screen
    val endPaddingOffset = -((screenWidthPx - itemWidthPx) / 2).toInt()

    // Keyed on Unit, the collector starts once and survives recomposition; collectLatest cancels
    // an unfinished scroll when a newer index arrives.
    LaunchedEffect(Unit) {
        model.scrollToSelectedItem.collectLatest { index ->
            scrollToSelectedItem(index, state, itemWidthPx, endPaddingOffset, marginPx)
        }
    }
}

@Composable
internal fun LeniencyContractInfo(contractTimeLabel: String) {
    Column(
        modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.small),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        UrText(
            text = "• ${stringResource(R.string.rental_start_time_was)} $contractTimeLabel",
            style = themeTypo.bodySmall,
            color = themeColor.outline,
        )
        UrText(
            text = "• ${stringResource(R.string.pickup_request_start_contract_branch_time_note)}",
            style = themeTypo.bodySmall,
            color = themeColor.outline,
        )
    }
}
