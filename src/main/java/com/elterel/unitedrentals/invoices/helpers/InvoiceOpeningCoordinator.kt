package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.utils.MinimumBalanceMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coordinates preparing the shared view model state for invoices and navigating to them.
 */
class InvoiceOpeningCoordinator(
    scope: CoroutineScope,
    invoicesViewModel: NativeInvoicesViewModel,
    private val surchargeViewModel: SurchargeViewModel,
    private val paymentViewModel: PaymentViewModel,
    private val navigationViewModel: NavigationViewModel
) {
    private val coroutineScope = scope
    private val nativeInvoicesViewModel = invoicesViewModel

    /**
     * Prepares the shared view model state for an invoice opened by its id (a deep link or the
     * top-level details route), without navigating. Calls [onInvoiceNotFoundInCache] when no
     * invoice is selected afterwards, else [onNavigate]. Returns whether a quick pay was shown,
     * which this coordinator never does.
     */
    suspend fun openInvoiceDetails(
        id: String,
        onInvoiceNotFoundInCache: () -> Unit,
        onNavigate: () -> Unit,
    ): Boolean {
        nativeInvoicesViewModel.setDetailsLoading(true)
        prepareInvoice(id, InvoiceOpenMode.FromDeepLink)
        nativeInvoicesViewModel.setDetailsLoading(false)
        if (nativeInvoicesViewModel.selectedItem.value == null) onInvoiceNotFoundInCache()
        else onNavigate()
        return false
    }

    /**
     * Prepares shared view model state then navigates to invoice details.
     */
    fun open(id: String, mode: InvoiceOpenMode) {
        // The loading flag is raised inside the coroutine, so it only becomes true once the
        // coroutine starts running.
        coroutineScope.launch {
            nativeInvoicesViewModel.setDetailsLoading(true)
            val itemPrepared = prepareInvoice(id, mode)
            // Null means an invoice is already selected or the id was not found. The flag is
            // cleared and no navigation happens.
            if (itemPrepared == null) {
                nativeInvoicesViewModel.setDetailsLoading(false)
                return@launch
            }
            navigationViewModel.destinationOfSelectedInvoice(
                itemPrepared,
                nativeInvoicesViewModel.invoicesOnContract
            )
            nativeInvoicesViewModel.setDetailsLoading(false)
        }
    }

    /**
     * Prepares shared view model state for the selected invoice (no navigation).
     */
    fun prepareOnly(id: String, mode: InvoiceOpenMode) {
        // The flag is raised before launching, so it is already true when this returns. It is
        // cleared even when preparation returns null.
        nativeInvoicesViewModel.setDetailsLoading(true)
        coroutineScope.launch {
            prepareInvoice(id, mode)
            nativeInvoicesViewModel.setDetailsLoading(false)
        }
    }

    /**
     * Loads the selected open invoices and navigates to the payment screen.
     */
    fun openMultiplePay(selectedIds: List<String>) {
        coroutineScope.launch {
            // Ids not found among open invoices are dropped silently. An empty result still
            // navigates to the payment screen.
            val multipleItems = selectedIds.mapNotNull { id ->
                val invoice = nativeInvoicesViewModel.getOpenInvoiceById(id)
                invoice?.let { entity -> nativeInvoicesViewModel.mapInvoiceToListItem(entity) }
            }
            nativeInvoicesViewModel.callPayStartedEvent()
            surchargeViewModel.setSelectedItems(multipleItems)
            paymentViewModel.setSelectedItems(multipleItems)
            navigationViewModel.setSelectedItems(multipleItems)
            navigationViewModel.onInvoiceCredit = MinimumBalanceMessage.Multiple
            navigationViewModel.destination("make_payment")
        }
    }

    private suspend fun prepareInvoice(id: String, mode: InvoiceOpenMode): InvoiceListItem? {
        // A non-null selection blocks any further open or prepare, so repeated taps are ignored
        // until the selection is cleared.
        if (nativeInvoicesViewModel.selectedItem.value != null) return null

        val entity = when (mode) {
            InvoiceOpenMode.FromClosedList ->
                nativeInvoicesViewModel.getClosedInvoiceById(id) ?: return null
            else ->
                nativeInvoicesViewModel.getOpenInvoiceById(id) ?: return null
        }
        val item = nativeInvoicesViewModel.mapInvoiceToListItem(entity)

        // Setting the selection here is what arms the guard above.
        nativeInvoicesViewModel.selectedItem.value = item
        nativeInvoicesViewModel.callInvoiceClickedEvent(item)
        surchargeViewModel.setSelectedItems(item)
        paymentViewModel.setSelectedItems(item)
        navigationViewModel.setSelectedItems(item)

        // Closed invoices skip the same-contract lookup, so invoicesOnContract is not refreshed
        // for them.
        if (mode == InvoiceOpenMode.FromClosedList) return item

        val invoicesOnContract =
            nativeInvoicesViewModel.getOpenInvoicesOnTheSameContract(entity.invoiceId)
        nativeInvoicesViewModel.prepareInvoicesOnContract(invoicesOnContract)
        return item
    }

}
