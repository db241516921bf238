/*
 * Applies a sort choice to the view model for one invoice tab, raises a flag that asks the list to
 * scroll to its top, and then closes the drawer.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel

class ApplySortAndCloseDrawer(
    private val invoicesListViewModel: InvoicesListViewModel,
    private val selectedTab: InvoiceTab,
    private val savedOrder: InvoiceSortOrder,
    private val scrollToTop: MutableState<Boolean>,
    private val drawerState: DrawerState,
) {
    suspend operator fun invoke() {
        // The sort is applied before the drawer closes, so it still takes effect if the suspending
        // close is cancelled.
        invoicesListViewModel.setSortOrder(selectedTab, savedOrder.field, savedOrder.descending)
        scrollToTop.value = true
        drawerState.close()
    }
}
