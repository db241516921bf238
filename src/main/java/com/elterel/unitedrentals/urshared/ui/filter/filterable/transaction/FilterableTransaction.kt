/*
 * Defines the transaction side of the generic Filterable contract: each filter reports a
 * FilterType through type() and narrows a Transaction list through filter(). The nested Factory
 * maps each kind of criterion to one concrete data class and returns it as the interface type, so
 * callers hold filters only as FilterableTransaction.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.Filterable

/**
 * Representation of a generic transaction-filter.
 * Implement this interface to support any incoming transaction filters.
 *
 * Use the factory to obtain filter instances.
 */
interface FilterableTransaction : Filterable<Transaction, FilterType> {

    /**
     * Returns predefined filter instances, based on supplied filter factory input parameters.
     */
    object Factory {

        fun createForStatus(statuses : List<TransactionStatus>) : FilterableTransaction = StatusFilter(statuses)

        /**
         * The equipment, jobsite, purchase-order, ordered-by, contract and contact filters each
         * delegate to a matching filterBy extension on the transaction list.
         */
        fun createForEquipment(equipmentNames : List<String>) : FilterableTransaction = EquipmentFilter(equipmentNames)

        fun createForJobsite(jobsiteIds : List<String>) : FilterableTransaction = JobsiteFilter(jobsiteIds)

        fun createForPurchaseOrder(purchaseOrderIds : List<String>) : FilterableTransaction = PurchaseOrderFilter(purchaseOrderIds)

        fun createForOrderedBy(orderedByIds : List<String>) : FilterableTransaction = OrderedByFilter(orderedByIds)

        fun createForContractId(contractIds : List<String>) : FilterableTransaction = ContractIdFilter(contractIds)

        fun createForContact(contactNames : List<String>) : FilterableTransaction = ContactFilter(contactNames)

        /**
         * Search takes one free-text string rather than a list of accepted values.
         */
        fun createForSearch(searchText : String) : FilterableTransaction = SearchFilter(searchText)

        /**
         * Service-request and bulk-item filters take a single flag instead of a list.
         */
        fun createForServiceRequest(hasServiceRequest : Boolean) : FilterableTransaction = ServiceRequestFilter(hasServiceRequest)

        fun createForBulkItem(isBulkItem : Boolean) : FilterableTransaction = BulkItemFilter(isBulkItem)
    }
}
