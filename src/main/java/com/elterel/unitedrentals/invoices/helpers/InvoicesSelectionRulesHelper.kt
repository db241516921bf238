/*
 * Works out which invoice items must be disabled for selection under several rules, each derived
 * from the current selection. The getDisabledBy functions only read their input and return new
 * lists. applyUnionOfRules takes those lists as varargs and writes copies back into the mutable
 * list by index, recording each item's previous enabled state in prevIsSelectionEnabled.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.invoices.InvoiceListItem

class InvoicesSelectionRulesHelper {
    fun getDisabledByPaymentInProgressRule(invoicesList: List<InvoiceListItem>): List<InvoiceListItem> =
        invoicesList.filter { listItem -> !listItem.isPaymentAvailable() }
    fun getDisabledByCurrencyRule(invoicesList: List<InvoiceListItem>): List<InvoiceListItem> {
        val disabledByCurrencyRule = mutableListOf<InvoiceListItem>()
        // The first selected invoice sets the currency; when nothing is selected, or its currency
        // is empty, no item is disabled.
        val firstSelectedInvoice = invoicesList.find { it.isSelected }
        val selectedCurrency = firstSelectedInvoice?.currency ?: ""
        invoicesList.forEach { invoice ->
            if (selectedCurrency.isNotEmpty() && invoice.currency != selectedCurrency) {
                disabledByCurrencyRule.add(invoice)
            }
        }
        return disabledByCurrencyRule
    }

    fun getDisabledByCreditMemoRule(invoicesList: List<InvoiceListItem>): List<InvoiceListItem> {
        val disabledByCreditMemoRule = mutableListOf<InvoiceListItem>()
        // These are the distinct invoiceId.id values among selected items. With two or more, every
        // credit invoice is disabled. With exactly one, only credit invoices from other ids are
        // disabled.
        val selectedContractIds = invoicesList.filter { it.isSelected }.groupBy { it.invoiceId.id }.map { it.key }
        invoicesList.forEach { invoice ->
            if ((selectedContractIds.size > 1 && invoice.isCreditInvoice) ||
                (selectedContractIds.size == 1 && invoice.isCreditInvoice && invoice.invoiceId.id != selectedContractIds.first())
            ) {
                disabledByCreditMemoRule.add(invoice)
            }
        }
        return disabledByCreditMemoRule
    }

    fun getDisabledByDifferentContractRule(invoicesList: List<InvoiceListItem>): List<InvoiceListItem> {
        val disabledByDifferentContractRule = mutableListOf<InvoiceListItem>()
        // Once any credit invoice is selected, every item whose invoiceId.id differs from that
        // credit's is disabled.
        val selectedCreditMemo = invoicesList.find { it.isSelected && it.isCreditInvoice }
        invoicesList.forEach { invoice ->
            if (selectedCreditMemo != null && invoice.invoiceId.id != selectedCreditMemo.invoiceId.id) {
                disabledByDifferentContractRule.add(invoice)
            }
        }
        return disabledByDifferentContractRule
    }

    fun applyUnionOfRules(
        invoicesList: MutableList<InvoiceListItem>,
        isMultiSelectionTurnedOn: Boolean,
        vararg disabledLists: List<InvoiceListItem>
    ) {
        // Iterates a snapshot while writing by index, so each item is judged by its state at
        // entry, and list membership is tested with equals. With multi-selection off, disabled
        // items are re-enabled. Otherwise an enabled item found in any list is disabled, a
        // disabled item found in none is re-enabled, and the rest keep their flag.
        invoicesList.toList().forEachIndexed { idx, invoiceListItem ->
            if (!isMultiSelectionTurnedOn && !invoiceListItem.isSelectionEnabled) {
                invoicesList[idx] = invoiceListItem.copy(isSelectionEnabled = true, prevIsSelectionEnabled = true)
            } else {
                if (invoiceListItem.isSelectionEnabled) {
                    val foundToDisable = disabledLists.any { it.contains(invoiceListItem) }
                    if (isMultiSelectionTurnedOn && foundToDisable) {
                        invoicesList[idx] = invoiceListItem.copy(isSelectionEnabled = false, prevIsSelectionEnabled = true)
                        return@forEachIndexed
                    }
                }
                if (!invoiceListItem.isSelectionEnabled) {
                    if (disabledLists.none { it.contains(invoiceListItem) }) {
                        invoicesList[idx] = invoiceListItem.copy(isSelectionEnabled = true, prevIsSelectionEnabled = false)
                        return@forEachIndexed
                    }
                }
                // Items whose flag stays the same still get prevIsSelectionEnabled set to their
                // current value.
                invoicesList[idx] =
                    invoiceListItem.copy(prevIsSelectionEnabled = invoiceListItem.isSelectionEnabled)
            }
        }
    }
}
