package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Deep link constants and builders for transaction-related deep links.
 *
 * Provides structured deep link URIs for:
 * - Transaction details
 * - Contract PDFs
 * - Quick actions
 * - And more transaction-related deep links
 *
 */
internal object TransactionDeepLink {
    
    // Base deep link scheme
    const val TRANSACTION_BASE = "unitedrentals://transaction"
    
    // Contract path segment
    const val CONTRACT = "contract"
    
    // Action paths
    const val QUICK_ACTIONS = "quick_actions"
    const val CONTRACT_PDF = "contract_pdf"
    const val REQUEST_PICKUP = "request_pickup"
    const val SERVICE_REQUEST = "service_request"
    const val EXTEND_CONTRACT = "extend_contract"
    const val VERIFY_RESERVATION = "verify_reservation"
    const val EDIT_PO = "edit_po"
    const val EQUIPMENT_TAB = "unitedrentals://equipment_tab"
    const val TRANSACTION = "transaction"
    const val RESERVATION = "reservation"

    // Filter paths
    const val CLEAR_FILTERS = "unitedrentals://transaction/clear_filters"
    const val FILTER_CLEAR = "clear_filters"
    const val FILTER_STATUS = "status_filter"
    const val FILTER_ORDERED_BY = "ordered_by_filter"
    const val FILTER_JOBSITE = "jobsite_filter"
    const val FILTER_SERVICE_REQUEST = "service_request_filter"
    const val FILTER_TOGGLE_SERVICE_REQUEST = "toggle_service_request_filter"
    const val FILTER_PURCHASE_ORDER = "purchase_order_filter"
    const val FILTER_EQUIPMENT_NAME = "equipment_name_filter"
    const val FILTER_CONTRACT_ID = "contract_id_filter"

    // Query parameter keys
    const val TRANSACTION_TYPE = "TRANSACTION_TYPE"

    fun list(
        filterInput: TransactionFilterInput,
        analyticsTag: String? = null
    ): String {
        return URLBuilder(TRANSACTION_BASE).apply {
            with(parameters) {
                if (filterInput.status.isNotEmpty()) {
                    append("status", filterInput.status.joinToString(separator = ",") { it.name })
                }
                if (filterInput.equipment.isNotEmpty()) {
                    append("equipment", filterInput.equipment.joinToString(","))
                }
                if (filterInput.jobsite.isNotEmpty()) {
                    append("jobsite", filterInput.jobsite.joinToString(","))
                }
                if (filterInput.purchaseOrder.isNotEmpty()) {
                    append("purchaseOrder", filterInput.purchaseOrder.joinToString(","))
                }
                if (filterInput.orderedBy.isNotEmpty()) {
                    append("orderedBy", filterInput.orderedBy.joinToString(","))
                }
                if (filterInput.contractID.isNotEmpty()) {
                    append("contractID", filterInput.contractID.joinToString(","))
                }
                if (filterInput.contact.isNotEmpty()) {
                    append("contact", filterInput.contact.joinToString(","))
                }
                if (filterInput.search.isNotEmpty()){
                    append("search", filterInput.search)
                }

                // Boolean flags are only added when set
                if (filterInput.hasServiceRequest) {
                    append("hasServiceRequest", "true")
                }
                if (filterInput.isBulkItem) {
                    append("isBulkItem", "true")
                }
                if (filterInput.merge) {
                    append("merge", "true")
                }

                // Only null omits the tag; an empty string is still appended as "analyticsTag=".
                if (analyticsTag != null) {
                    append("analyticsTag", analyticsTag)
                }
            }

        }.buildString()
    }

    /**
     * Builds a deep link to transaction details.
     *
     * @param transactionId The ID of the transaction
     * @param transactionType The type of transaction
     * @return Deep link URI string
     */
    fun details(
        transactionId: String,
        transactionType: TransactionType,
    ): String {
        // Blank IDs fail with IllegalArgumentException here instead of producing a link with an
        // empty path segment.
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId)
            // Carries the enum constant name, so renaming a TransactionType constant changes the
            // links produced.
            parameters.append(TRANSACTION_TYPE, transactionType.name)
        }.buildString()
    }

    /**
     * Builds a deep link to view contract PDF.
     *
     * @param transactionId The ID of the transaction
     * @return Deep link URI string
     */
    fun contractPdf(transactionId: String): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, CONTRACT_PDF)
        }.buildString()
    }

    /**
     * Builds a deep link to quick actions.
     *
     * @param transactionId The ID of the transaction
     * @return Deep link URI string
     */
    fun quickActions(transactionId: String): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, QUICK_ACTIONS)
        }.buildString()
    }

    /**
     * Builds a deep link to extend contract.
     *
     * @param contractId The ID of the contract
     * @return Deep link URI string
     */
    fun extendContract(contractId: String): String {
        require(contractId.isNotBlank()) { "Contract ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            // Takes a contract ID, but it fills the same path position used for transaction IDs
            // elsewhere.
            appendPathSegments(contractId, EXTEND_CONTRACT)
        }.buildString()
    }

    /**
     * Builds a deep link to request pickup.
     *
     * @param transactionId The ID of the transaction
     * @param selectedIds List of selected item IDs
     * @return Deep link URI string
     */
    fun requestPickup(
        transactionId: String,
        selectedIds: List<String> = emptyList(),
    ): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }
        // Blank entries are rejected because, once joined, they would give empty items such as
        // "a,,b".
        require(selectedIds.all { it.isNotBlank() }) { "Selected IDs cannot contain blank values" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, REQUEST_PICKUP)
            // Always appended, even for an empty list, which yields "selectedIds=" with no value.
            parameters.append("selectedIds", selectedIds.joinToString(","))
        }.buildString()
    }

    /**
     * Builds a deep link to verify reservation.
     *
     * @param transactionId The ID of the transaction
     * @return Deep link URI string
     */
    fun verifyReservation(transactionId: String): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, VERIFY_RESERVATION)
        }.buildString()
    }

    /**
     * Builds a deep link to create service request.
     *
     * @param transactionId The ID of the transaction
     * @param reasonCode The reason code for the service request
     * @param description The description of the service request
     * @return Deep link URI string
     */
    fun serviceRequest(
        transactionId: String,
        reasonCode: String? = null,
        description: String? = null,
    ): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, SERVICE_REQUEST)
            // Null arguments are omitted rather than sent as empty values.
            reasonCode?.let { parameters.append("reasonCode", it) }
            description?.let { parameters.append("description", it) }
        }.buildString()
    }

    /**
     * Builds a deep link to edit purchase order.
     *
     * @param transactionId The ID of the transaction
     * @return Deep link URI string
     */
    fun editPurchaseOrder(transactionId: String): String {
        require(transactionId.isNotBlank()) { "Transaction ID cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments(transactionId, EDIT_PO)
        }.buildString()
    }

    fun contractDetails(contractId: String): String {
        require(contractId.isNotBlank()) { "Contract ID cannot be blank" }
        
        return URLBuilder("unitedrentals://contract").apply {
            appendPathSegments(contractId)
        }.buildString()
    }

    // Filter deep links
    // Clear all filters of the given tab
    fun clearFilters(tabName: String): String {
        // Every filter builder rejects a blank tab, which would otherwise leave an empty final
        // segment.
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            appendPathSegments("clear_filters", tabName)
        }.buildString()
    }

    // Status filter options
    fun statusFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_STATUS for a reader matching on that constant.
            appendPathSegments("status_filter", tabName)
        }.buildString()
    }

    // Ordered by filter options
    fun orderedByFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_ORDERED_BY.
            appendPathSegments("ordered_by_filter", tabName)
        }.buildString()
    }

    // Jobsite filter options
    fun jobsiteFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_JOBSITE.
            appendPathSegments("jobsite_filter", tabName)
        }.buildString()
    }

    // Service request filter options
    fun serviceRequestFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_SERVICE_REQUEST.
            appendPathSegments("service_request_filter", tabName)
        }.buildString()
    }

    // Toggle service request filter on existing tab
    fun toggleServiceRequestFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_TOGGLE_SERVICE_REQUEST.
            appendPathSegments("toggle_service_request_filter", tabName)
        }.buildString()
    }

    // Purchase Order filter options
    fun purchaseOrderFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_PURCHASE_ORDER.
            appendPathSegments("purchase_order_filter", tabName)
        }.buildString()
    }

    // Equipment Name filter options
    fun equipmentNameFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }
        
        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_EQUIPMENT_NAME.
            appendPathSegments("equipment_name_filter", tabName)
        }.buildString()
    }

    // Contract ID filter options
    fun contractIdFilter(tabName: String): String {
        require(tabName.isNotBlank()) { "Tab name cannot be blank" }

        return URLBuilder(TRANSACTION_BASE).apply {
            // The literal must stay equal to FILTER_CONTRACT_ID.
            appendPathSegments("contract_id_filter", tabName)
        }.buildString()
    }
}
