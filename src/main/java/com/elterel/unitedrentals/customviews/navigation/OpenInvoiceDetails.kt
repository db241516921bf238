package com.elterel.unitedrentals.customviews.navigation

import androidx.navigation.NavHostController
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.helpers.InvoiceOpenMode
import com.elterel.unitedrentals.invoices.helpers.InvoiceOpeningCoordinator
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Prepares invoice details, waits until the details have stopped loading, and pops back if no invoice is selected.
 */
suspend fun openInvoiceDetails(
    coordinator: InvoiceOpeningCoordinator,
    invoiceId: String,
    viewModel: NativeInvoicesViewModel,
    navController: NavHostController,
) {
    coordinator.prepareOnly(invoiceId, InvoiceOpenMode.FromDeepLink)
    // Suspends until the loading flow emits false; if it never does, this call never returns.
    viewModel.isDetailsLoading().filter { !it }.first()
    // A null selection after loading means no invoice was resolved, so the details screen is left.
    if (viewModel.selectedItem.value == null) {
        navController.popBackStack()
    }
}
