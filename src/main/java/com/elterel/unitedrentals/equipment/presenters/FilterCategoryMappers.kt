/*
 * Turns shared transaction filters into FilterCategory pairs with their values:
 * mapToFilterCategories runs mapToFilterCategory over each filter and keeps only the pairs it
 * returns.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContractIdFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.EquipmentFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ServiceRequestFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter

/**
 * A filter of a kind with no matching category maps to null and is dropped, so three filters with
 * one such kind give two pairs; an empty list gives an empty list.
 */
internal fun mapToFilterCategories(filters: List<FilterableTransaction>) = filters.mapNotNull {
    it.mapToFilterCategory()
}

/**
 * Status values are the statuses' names upper-cased, so a status named Open becomes OPEN; the
 * other kinds pass their lists unchanged.
 */
internal fun FilterableTransaction.mapToFilterCategory(): Pair<FilterCategory, List<String>>? =
    when (this) {
        is StatusFilter -> FilterCategory.STATUS to
                statuses.map { it.name.uppercase() }

        is EquipmentFilter -> FilterCategory.NAME to equipmentNames
        is JobsiteFilter -> FilterCategory.JOBSITE to jobsiteIds
        is OrderedByFilter -> FilterCategory.ORDERED_BY to orderedByIds
        is PurchaseOrderFilter -> FilterCategory.PURCHASE_ORDER to purchaseOrderIds
        is ServiceRequestFilter -> if (hasServiceRequest) {
            // With hasServiceRequest set, the category carries exactly one value; without it, the
            // list is empty.
            FilterCategory.SERVICE_REQUEST to listOf("")
        } else {
            FilterCategory.SERVICE_REQUEST to listOf()
        }

        is ContractIdFilter -> FilterCategory.CONTRACT_ID to contractIds
        else -> null
    }
