/*
 * Applies the sorting choice held in the view's sorting state to the pager's visible page, then
 * closes the drawer; it suspends, so it must run inside a coroutine.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.sorting.SortingOptionsData

@Suppress("UnusedPrivateMember")
private suspend fun applySortingAndCloseDrawer(
    viewModel: InvoicesViewModel,
    pagerState: PagerState,
    currentViewSortingState: MutableState<SortingOptionsData>,
    drawerState: DrawerState,
) {
    // The page index and the sorting value are both read at call time, so the sort goes to
    // whatever page is showing when this runs, and it is applied before the drawer starts closing.
    viewModel.applySortingOptions(pagerState.currentPage, currentViewSortingState.value)
    // close() suspends until the drawer's close animation ends, so code after this call runs only
    // once the drawer is shut.
    drawerState.close()
}
