/*
 * Translates between a TransactionFilterInput value and a list of FilterableTransaction objects,
 * in both directions. The forward conversion emits one filter per populated field, always in the
 * same fixed order. The reverse conversion folds a filter list back into a single input by copying
 * each filter's value into the matching field. A field that is empty or false produces no filter
 * going forward, so after a round trip it holds whatever TransactionFilterInput() gives it by
 * default.
 */
package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.BulkItemFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContactFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContractIdFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.EquipmentFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.SearchFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ServiceRequestFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter

// Extension function to convert TransactionFilterInput to list of FilterableTransactions
fun TransactionFilterInput.toFilterableTransactions(): List<FilterableTransaction> = buildList {
    // Each list field is checked with isNotEmpty, so an unset field adds nothing; for example, one
    // status value plus isBulkItem true yields exactly [StatusFilter, BulkItemFilter].
    if (status.isNotEmpty()) {
        add(StatusFilter(status))
    }
    if (equipment.isNotEmpty()) {
        add(EquipmentFilter(equipment))
    }
    if (jobsite.isNotEmpty()) {
        add(JobsiteFilter(jobsite))
    }
    if (purchaseOrder.isNotEmpty()) {
        add(PurchaseOrderFilter(purchaseOrder))
    }
    if (orderedBy.isNotEmpty()) {
        add(OrderedByFilter(orderedBy))
    }
    if (contractID.isNotEmpty()) {
        add(ContractIdFilter(contractID))
    }
    if (contact.isNotEmpty()) {
        add(ContactFilter(contact))
    }
    // search is text, so only a non-empty string becomes a SearchFilter.
    if (search.length > 0) {
        add(SearchFilter(search))
    }
    // Boolean flags add a filter only when true, and that filter always carries true; a false flag
    // leaves nothing in the list.
    if (hasServiceRequest) {
        add(ServiceRequestFilter(true))
    }
    if (isBulkItem) {
        add(BulkItemFilter(true))
    }
}

// Extension function to convert a list of FilterableTransactions to a TransactionFilterInput
fun List<FilterableTransaction>.toTransactionFilterInput(): TransactionFilterInput {
    // Starts from the default input and replaces it with a modified copy per filter, so fields
    // with no matching filter keep their defaults.
    var input = TransactionFilterInput()

    // Filters are applied in list order, so when two filters of the same kind appear, the later
    // one's value overwrites the earlier one.
    this.forEach { filter ->
        when (filter) {
            is StatusFilter -> input = input.copy(status = filter.statuses)
            is EquipmentFilter -> input = input.copy(equipment = filter.equipmentNames)
            is JobsiteFilter -> input = input.copy(jobsite = filter.jobsiteIds)
            is PurchaseOrderFilter -> input = input.copy(purchaseOrder = filter.purchaseOrderIds)
            is OrderedByFilter -> input = input.copy(orderedBy = filter.orderedByIds)
            is ContractIdFilter -> input = input.copy(contractID = filter.contractIds)
            is ContactFilter -> input = input.copy(contact = filter.contactNames)
            is SearchFilter -> input = input.copy(search = filter.searchText)
            is ServiceRequestFilter -> input = input.copy(hasServiceRequest = filter.hasServiceRequest)
            is BulkItemFilter -> input = input.copy(isBulkItem = filter.isBulkItem)
        }
    }

    return input
}
