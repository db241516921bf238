/*
 * Groups four Compose mutable states, each holding a list of chosen filter values and starting
 * empty by default.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice

/**
 * Composables reading a .value recompose only when a new list is assigned to it.
 */
class PendingFiltersState
(
    val invoiceFilters: MutableState<List<FilterableInvoice>> = mutableStateOf(emptyList()),
    val jobsite: MutableState<List<String>> = mutableStateOf(emptyList()),
    val orderedBy: MutableState<List<String>> = mutableStateOf(emptyList()),
    val purchaseOrder: MutableState<List<String>> = mutableStateOf(emptyList())
)
