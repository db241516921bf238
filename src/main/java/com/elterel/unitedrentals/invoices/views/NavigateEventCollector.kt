/*
 * Collects navigation events from a flow and turns each into either a NavHostController action or
 * a dialog state change. The three dialog events are stored in the shared invoiceToPayDialog state
 * for the UI to show, while back, route and pop-to-invoices events act on the controller. After
 * each non-null event the event is consumed on the navigation view model, then
 * clearSelectedItemState gets the route reached and the selected item.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateEventCollector(
    private val navController: NavHostController,
    private val invoiceToPayDialog: MutableState<NavigateEvent?>,
    private val invoicesListViewModel: InvoicesListViewModel,
    private val navigationViewModel: NavigationViewModel,
    private val nativeInvoicesViewModel: NativeInvoicesViewModel
) : FlowCollector<NavigateEvent?> {

    override suspend fun emit(value: NavigateEvent?) {
        (value ?: return).let {
            when (it) {
                is NavigateEvent.PopBackStack -> {
                    navController.currentBackStackEntry?.run {
                        // The tabs entry is never popped here, so a back event on the root screen
                        // does nothing.
                        if (destination.route != "tabs") {
                            navController.popBackStack()
                        }
                    }
                }
                is NavigateEvent.Navigate -> {
                    navController.navigate(it.route)
                }
                is NavigateEvent.CreditOnlyDialog -> {
                    invoiceToPayDialog.value = it
                }
                is NavigateEvent.MinimumBalanceDialog -> {
                    invoiceToPayDialog.value = it
                }
                is NavigateEvent.NoInvoiceDialog -> {
                    invoiceToPayDialog.value = it
                }
                is NavigateEvent.PopUpToInvoices -> {
                    invoicesListViewModel.refreshInvoices()
                    // Requests an invoice refresh first, then pops back to tabs while keeping the
                    // tabs entry itself.
                    navController.popBackStack("tabs", false)
                }
            }
        }
        navigationViewModel.consumeNavigateEvent()
        clearSelectedItemState(
            navController.currentDestination?.route,
            nativeInvoicesViewModel.selectedItem
        )
    }
}
