/*
 * Holds the invoice list's selection state: whether selection mode is on, the selected ids and the
 * disabled ids, with lookups by id. calculateDisabledIds works out the disabled set from the full
 * invoice list and the current selection. It matches invoices by invoiceId.composedId and checks
 * each invoice separately against the selected ones.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.contractId
import com.elterel.unitedrentals.urshared.invoices.entity.currencyCode
import com.elterel.unitedrentals.urshared.invoices.entity.isContractIdZero
import com.elterel.unitedrentals.urshared.invoices.entity.isCreditApplicable
import com.elterel.unitedrentals.urshared.invoices.entity.isNonCreditWithNegativeValue
import com.elterel.unitedrentals.urshared.invoices.entity.isPaymentInProgress

data class InvoiceSelectionState(
    val isEnabled: Boolean = false,
    val selectedIds: Set<String> = emptySet(),
    val disabledIds: Set<String> = emptySet()
) {
    fun isSelected(invoiceId: String): Boolean = selectedIds.contains(invoiceId)

    fun isDisabled(invoiceId: String): Boolean = disabledIds.contains(invoiceId)

    companion object {

        fun calculateDisabledIds(
            invoices: List<Invoice>,
            selectedIds: Set<String>
        ): Set<String> {
            // Selected invoices keep the order of the invoices list, so "first selected" means the
            // earliest in that list. Selected ids with no matching invoice are ignored.
            val selectedInvoices = invoices.filter { selectedIds.contains(it.invoiceId.composedId) }
            val firstSelectedInvoice = selectedInvoices.firstOrNull()

            return invoices
                .filter { invoice ->
                    val isPaymentInProgress = invoice.isPaymentInProgress()
                    val isInvalidContractId = invoice.isContractIdZero()
                    val isNonCreditWithNegative = invoice.isNonCreditWithNegativeValue()
                    // Currency is compared only with the first selected invoice. With nothing
                    // selected this is false.
                    val isDifferentCurrency = firstSelectedInvoice?.takeIf {
                        invoice.currencyCode != it.currencyCode
                    } != null
                    
                    // A credit-applicable invoice is disabled unless every selected invoice has
                    // exactly its contractId. For example, selected contracts {A, B} against an
                    // invoice with A give a set mismatch, so it is disabled.
                    val differsByContractId = if (invoice.isCreditApplicable() && selectedInvoices.isNotEmpty()) {
                        val isEverySelectedItemsContractIdSame = selectedInvoices.map { it.contractId }.toSet() == setOf(invoice.contractId)
                        !isEverySelectedItemsContractIdSame
                    } else {
                        false
                    }
                    
                    // Once any credit-applicable invoice is selected, every invoice whose
                    // contractId differs from that first credit invoice's contractId is disabled.
                    val selectedCreditInvoice = selectedInvoices.find { it.isCreditApplicable() }
                    val isDifferentContract = if (selectedCreditInvoice != null) {
                        invoice.contractId != selectedCreditInvoice.contractId
                    } else {
                        false
                    }
                    
                    // Any single condition disables the invoice. Already-selected invoices are not
                    // excluded, so a selected invoice can also appear in the result.
                    isNonCreditWithNegative || isDifferentCurrency || differsByContractId || isPaymentInProgress || isDifferentContract || isInvalidContractId
                }
                .map { it.invoiceId.composedId }
                .toSet()
        }
    }
}
