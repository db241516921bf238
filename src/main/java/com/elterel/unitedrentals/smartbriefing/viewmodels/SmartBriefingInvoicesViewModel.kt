/*
 * Keeps the invoice screen's state for the smart briefing and publishes it as a read-only
 * StateFlow. setGroups stores the source data and starts a rebuild on Dispatchers.Default. The
 * rebuild groups the invoices, builds the payment method list and totals the unpaid invoices. The
 * UI event methods only change selection and content mode, so invoices appear only after setGroups
 * has run at least once. Each rebuild cancels the previous one and returns the screen to the list.
 */
package com.elterel.unitedrentals.smartbriefing.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodFactory
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItemFactory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceContentMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.smartbriefing.viewdata.toSmartBriefingInvoiceGroups
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SmartBriefingInvoicesViewModel(
    private val paymentMethodFactory: PaymentMethodFactory,
    private val paymentMethodListItemFactory: PaymentMethodListItemFactory,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SmartBriefingInvoicesUiState())
    val uiState: StateFlow<SmartBriefingInvoicesUiState> = _uiState.asStateFlow()
    /**
     * Kept so that a grouping change can rebuild from the last data without the caller passing it
     * again.
     */
    private var sourceGroups: SmartBriefingGroups = SmartBriefingGroups()
    /**
     * The rebuild in progress, cancelled when a newer rebuild starts so an older result cannot
     * land last.
     */
    private var rebuildJob: Job? = null

    fun setGroups(groups: SmartBriefingGroups) {
        sourceGroups = groups
        rebuildStateAsync()
    }

    /**
     * Changing the grouping clears the selection and goes back to the list before the invoices are
     * regrouped.
     */
    fun onGroupingModeChanged(groupingMode: SmartBriefingInvoiceGroupingMode) {
        _uiState.update {
            it.copy(
                groupingMode = groupingMode,
                contentMode = SmartBriefingInvoiceContentMode.LIST,
                selectedInvoiceIds = emptyList(),
                selectedInvoices = emptyList(),
            )
        }
        rebuildStateAsync()
    }

    fun onInvoiceSelectionChange(invoice: Invoice) {
        val composedId = invoice.invoiceId.composedId
        _uiState.update { currentState ->
            val updatedIds = if (composedId in currentState.selectedInvoiceIds) {
                currentState.selectedInvoiceIds - composedId
            } else {
                currentState.selectedInvoiceIds + composedId
            }
            // Falls back to the list only when the summary's last invoice is deselected; other
            // modes stay as they are.
            val updatedMode = if (
                updatedIds.isEmpty() &&
                currentState.contentMode == SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY
            ) SmartBriefingInvoiceContentMode.LIST else currentState.contentMode
            currentState.copy(
                selectedInvoiceIds = updatedIds,
                selectedInvoices = currentState.invoiceGroups
                    .flatMap { it.invoices }
                    .filter { it.invoiceId.composedId in updatedIds },
                contentMode = updatedMode,
            )
        }
    }

    fun showPaymentSummary() {
        _uiState.update {
            // Nothing changes when no invoices are selected, so the summary never opens empty.
            if (it.selectedInvoices.isEmpty()) {
                it
            } else {
                it.copy(contentMode = SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY)
            }
        }
    }

    /**
     * Unlike showPaymentSummary, this and the next two setters change the mode with no check on
     * the selection.
     */
    fun showPaymentLoading() {
        _uiState.update { it.copy(contentMode = SmartBriefingInvoiceContentMode.PAYMENT_LOADING) }
    }

    fun showPaymentConfirmed() {
        _uiState.update { it.copy(contentMode = SmartBriefingInvoiceContentMode.PAYMENT_CONFIRMED) }
    }

    fun showInvoiceList() {
        _uiState.update { it.copy(contentMode = SmartBriefingInvoiceContentMode.LIST) }
    }

    /**
     * Clears the selection after a payment so a new payment starts with nothing selected.
     */
    fun onPaymentConfirmedDone() {
        _uiState.update {
            it.copy(
                contentMode = SmartBriefingInvoiceContentMode.LIST,
                selectedInvoiceIds = emptyList(),
                selectedInvoices = emptyList(),
            )
        }
    }

    /**
     * selectedInvoices is cleared here but selectedInvoiceIds is kept, so the selection can be
     * matched again after regrouping.
     */
    private fun rebuildStateAsync() {
        rebuildJob?.cancel()
        _uiState.update {
            it.copy(
                isInvoiceContentLoading = true,
                contentMode = SmartBriefingInvoiceContentMode.LIST,
                selectedInvoices = emptyList(),
            )
        }
        rebuildJob = viewModelScope.launch {
            // Both values are read once so the background work sees one consistent input even if
            // state changes meanwhile.
            val groupsSnapshot = sourceGroups
            val snapshotState = _uiState.value
            // Grouping and totalling run off the main thread; the update below runs back on the
            // scope's dispatcher.
            val nextState = withContext(Dispatchers.Default) {
                snapshotState.rebuildFrom(groupsSnapshot)
            }
            // Keep the grouping and selection made while the rebuild was running
            _uiState.update {
                // The selectedInvoices computed by rebuildFrom is discarded and matched again
                // against the ids current at completion, which may differ from the snapshot.
                nextState.copy(
                    groupingMode = it.groupingMode,
                    selectedInvoiceIds = it.selectedInvoiceIds,
                    selectedInvoices = nextState.invoiceGroups
                        .flatMap { group -> group.invoices }
                        .filter { invoice -> invoice.invoiceId.composedId in it.selectedInvoiceIds },
                    isInvoiceContentLoading = false,
                    contentMode = SmartBriefingInvoiceContentMode.LIST,
                )
            }
        }
    }

    /**
     * Totals come from the raw aging groups, not the regrouped invoiceGroups, so they do not
     * change with grouping mode. For example, non-credit groups of 2 and 3 invoices plus one
     * credit group give unpaidCount 5.
     */
    private fun SmartBriefingInvoicesUiState.rebuildFrom(
        sourceGroups: SmartBriefingGroups,
    ): SmartBriefingInvoicesUiState {
        // Uses the grouping mode of the receiver, which is the snapshot taken when the rebuild
        // started.
        val invoiceGroups = sourceGroups.invoiceAgingGroups.toSmartBriefingInvoiceGroups(groupingMode)
        val payableInvoices = invoiceGroups
            .flatMap { it.invoices }
            .filter { it.invoiceId.composedId in selectedInvoiceIds }
        // Credit card and ACH methods are combined into payment methods, then mapped to list items
        // below.
        val paymentMethods = paymentMethodFactory.create(
            creditCards = sourceGroups.creditCardPaymentMethods,
            achs = sourceGroups.achPaymentMethods,
        )
        // Totals only count the non-credit aging groups
        return copy(
            invoiceGroups = invoiceGroups,
            selectedInvoices = payableInvoices,
            paymentMethods = paymentMethods.map(paymentMethodListItemFactory::createFromPaymentMethod),
            unpaidCount = sourceGroups.invoiceAgingGroups
                .filterNot { it.isCredit }
                .sumOf { group -> group.invoices.size },
            outstandingAmount = sourceGroups.invoiceAgingGroups
                .filterNot { it.isCredit }
                .sumOf { group -> group.invoices.sumOf { invoice -> invoice.amountSummary.balance } },
        )
    }
}
