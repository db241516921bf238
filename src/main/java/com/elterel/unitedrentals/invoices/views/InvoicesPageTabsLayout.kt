/*
 * Builds the invoices screen: a two-tab header over a horizontal pager in which page 0 shows open
 * invoices and page 1 closed invoices. One PagerState is shared by the tab row and the pager.
 * Tapping a tab animates the pager to that page, and swiping the pager moves the tab selection.
 * Each change of the current page is also reported to the caller through onPageSelected, and each
 * page reads its own data, loading flag and filter pills.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterPill
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesViewCallbacks
import com.elterel.unitedrentals.invoices.views.liveData.InvoicesLiveData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.withDisableColor

import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch

/**
 * TabsLayout function that serves as the root for the view. Displays the tabs and,
 * below them, a pager that shows the list of invoices of the selected tab
 *
 * @param [isMultiSelectionTurnedOn] is a boolean describing if the multi selection switch is
 * turned on or off
 */
@ExperimentalFoundationApi
@Composable
fun TabsLayout(
    onPageSelected: (Int) -> Unit,
    pagerState: PagerState,
    onClick: InvoicesViewCallbacks,
    isMultiSelectionTurnedOn: Boolean,
    invoicesLiveData: InvoicesLiveData,
    openFilterPills: SnapshotStateList<InvoiceFilterPill>,
    closedFilterPills: SnapshotStateList<InvoiceFilterPill>,
    onRefresh: () -> Unit,
    isRawListEmpty: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tabs gets only the pager state, so the header has no callbacks of its own and its
        // selection always follows pagerState.currentPage.
        Tabs(pagerState)

        // The caller's arguments are passed through unchanged, so both pages share one callbacks
        // object, one refresh handler and one raw-empty flag.
        TabsContent(
            pagerState = pagerState,
            onPageSelected = onPageSelected,
            onClick = onClick,
            isMultiSelectionTurnedOn = isMultiSelectionTurnedOn,
            invoicesLiveData = invoicesLiveData,
            openFilterPills = openFilterPills,
            closedFilterPills = closedFilterPills,
            onRefresh = onRefresh,
            isRawListEmpty = isRawListEmpty,
        )
    }
}

@ExperimentalFoundationApi
@Composable
fun Tabs(pagerState: PagerState) {
    // List positions are the page numbers: index 0 is the open label and index 1 the closed label,
    // matching the page indices handled in TabsContent.
    val list = listOf(
        stringResource(R.string.open_invoices_label),
        stringResource(R.string.closed_invoices_label)
    )

    // The scope is tied to this composition, so a scroll animation started from a tab tap is
    // cancelled if the header leaves the composition.
    val scope = rememberCoroutineScope()

    // surface is needed because of the elevation property that it provides
    Surface(shadowElevation = 4.dp) {
        // The selected index is read from currentPage, so the indicator moves as soon as a swipe
        // settles past half a page, not only on tab taps.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .height(48.dp)
                .wrapContentSize(Alignment.CenterStart),
            contentColor = themeColor.onSurface
        ) {
            list.forEachIndexed { index, title ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        scope.launch {
                            // animateScrollToPage is a suspend function, which is why the click
                            // handler launches it in the remembered scope instead of calling it
                            // directly.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    modifier = Modifier.background(themeColor.surfaceContainer),
                    text = {
                        UrText(
                            text = title,
                            modifier = Modifier.background(themeColor.surfaceContainer),
                            color = withDisableColor(
                                themeColor.onSurface,
                                pagerState.currentPage != index
                            ),
                            letterSpacing = 1.5.sp,
                            style = themeTypo.bodyMedium,
                        )
                    }
                )
            }
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun TabsContent(
    pagerState: PagerState,
    onPageSelected: (Int) -> Unit,
    onClick: InvoicesViewCallbacks,
    isMultiSelectionTurnedOn: Boolean,
    invoicesLiveData: InvoicesLiveData,
    openFilterPills: SnapshotStateList<InvoiceFilterPill>,
    closedFilterPills: SnapshotStateList<InvoiceFilterPill>,
    onRefresh: () -> Unit,
    isRawListEmpty: Boolean,
) {
    // Keyed on pagerState, the collector restarts only when a different PagerState instance is
    // passed in, not on every recomposition.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page when collection starts and then only when the value
        // changes, so onPageSelected also fires once for the initial page and never twice in a row
        // for the same page.
        snapshotFlow { pagerState.currentPage }.collectIndexed { _, page ->
            onPageSelected(page)
        }
    }

    // The page count comes from the PagerState itself, while only indices 0 and 1 map to a view
    // below; any other index renders an empty page.
    HorizontalPager(
        state = pagerState,
    ) { page ->
        when (page) {
            0 -> {
                // isSelected is needed because the pager can compose the neighbouring page during
                // a swipe, so this view may exist while it is not the current page.
                OpenInvoicesView(
                    data = invoicesLiveData.openData.value,
                    appliedFilters = openFilterPills,
                    isLoading = invoicesLiveData.openIsLoading.value,
                    onItemClick = onClick.onItemClick,
                    onMultiSelectClick = onClick.onMultiSelectClick,
                    onFilterClick = onClick.onFilterClick,
                    onFilterRemoveClick = onClick.onFilterRemoveClick,
                    onClearAllClick = onClick.onClearAllClick,
                    onClearFiltersClick = onClick.onClearFiltersClick,
                    onSortClick = onClick.onSortClick,
                    isMultiSelectionTurnedOn = isMultiSelectionTurnedOn,
                    onMultipleInvoicesCancelled = onClick.onCancelSelectClick,
                    onLongPress = onClick.onLongPress,
                    onEmptyListClick = onClick.onEmptyListClick,
                    onRefresh = onRefresh,
                    isRawInvoiceListEmpty = isRawListEmpty,
                    isSelected = pagerState.currentPage == 0,
                    onSetSavedSelection = onClick.onSetSavedSelection,
                    isAccountChanged = invoicesLiveData.accountChanged
                )
            }

            1 -> {
                // Unlike the open page, this view receives no multi-select, cancel-selection,
                // long-press or saved-selection callbacks. It is also given no multi-selection
                // flag.
                ClosedInvoicesView(
                    data = invoicesLiveData.closedData.value,
                    appliedFilters = closedFilterPills,
                    isLoading = invoicesLiveData.closedIsLoading.value,
                    onItemClick = onClick.onItemClick,
                    onFilterClick = onClick.onFilterClick,
                    onFilterRemoveClick = onClick.onFilterRemoveClick,
                    onClearAllClick = onClick.onClearAllClick,
                    onClearFiltersClick = onClick.onClearFiltersClick,
                    onSortClick = onClick.onSortClick,
                    onEmptyListClick = onClick.onEmptyListClick,
                    onRefresh = onRefresh,
                    isRawInvoiceListEmpty = isRawListEmpty,
                    isSelected = pagerState.currentPage == 1,
                    isAccountChanged = invoicesLiveData.accountChanged
                )
            }
        }
    }
}
