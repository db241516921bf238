/*
 * Builds deep-link URI strings under the unitedrentals scheme for invoice screens and actions.
 * Each builder uses Ktor's URLBuilder to parse a base constant, then adds path segments or query
 * parameters. Most constants are complete URIs under the invoices host. EDIT_PO and PAY are bare
 * segments that the id-based builders append. The builders keep no state, and those that take an
 * id reject blank input first.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

object InvoiceDeepLink {
    const val INVOICES = "invoices"
    const val INVOICES_BASE = "unitedrentals://$INVOICES"
    /**
     * Uses the host invoices_tab rather than a path under INVOICES_BASE, so it is a separate route
     * from every constant below.
     */
    const val INVOICES_TAB = "unitedrentals://${INVOICES}_tab"
    const val TAB_OPEN = "$INVOICES_BASE/open"
    const val TAB_CLOSED = "$INVOICES_BASE/closed"
    const val DETAILS = "$INVOICES_BASE/details"
    const val REFRESH = "$INVOICES_BASE/refresh"
    const val SORT = "$INVOICES_BASE/sort"
    const val FILTER_STATUS = "$INVOICES_BASE/filter_status"
    const val FILTER_JOBSITE = "$INVOICES_BASE/filter_jobsite"
    const val FILTER_PURCHASE_ORDER = "$INVOICES_BASE/filter_purchase_order"
    const val FILTER_ORDERED_BY = "$INVOICES_BASE/filter_ordered_by"
    const val FILTER_INVOICE_TYPE = "$INVOICES_BASE/filter_invoice_type"
    const val SHOW_FILTERS = "$INVOICES_BASE/show_filters"
    const val CLEAR_ALL_FILTERS = "$INVOICES_BASE/clear_all_filters"
    const val CLEAR_FILTERS = "$INVOICES_BASE/clear_filters"
    const val CLEAR_FILTER_STATUS = "$INVOICES_BASE/clear_filter_status"
    const val CLEAR_FILTER_JOBSITE = "$INVOICES_BASE/clear_filter_jobsite"
    const val CLEAR_FILTER_PURCHASE_ORDER = "$INVOICES_BASE/clear_filter_purchase_order"
    const val CLEAR_FILTER_ORDERED_BY = "$INVOICES_BASE/clear_filter_ordered_by"
    const val CLEAR_FILTER_INVOICE_TYPE = "$INVOICES_BASE/clear_filter_invoice_type"
    const val CLEAR_FILTER_DATE_RANGE = "$INVOICES_BASE/clear_filter_date_range"
    const val CLEAR_FILTER_BALANCE_RANGE = "$INVOICES_BASE/clear_filter_balance_range"
    const val REMOVE_FILTER_VALUE = "$INVOICES_BASE/remove_filter_value"
    const val SELECT_MULTIPLE = "$INVOICES_BASE/select_multiple"
    const val TOGGLE_SELECTION = "$INVOICES_BASE/toggle_selection"
    const val EXIT_SELECTION = "$INVOICES_BASE/exit_selection"

    /**
     * Bare path segments, not URIs; editPurchaseOrder and pay place them after the invoice id.
     */
    const val EDIT_PO = "edit_po"
    const val PAY = "pay"

    fun list(
        statuses: List<InvoiceStatus>? = null,
        jobsiteIds: List<String>? = null,
        purchaseOrders: List<String>? = null,
        orderedBy: List<String>? = null,
        from: String? = null,
        to: String? = null,
        minBalance: Double? = null,
        maxBalance: Double? = null,
        minBalanceExclusive: Double? = null,
        maxBalanceExclusive: Double? = null,
        merge: Boolean? = null,
        analyticsTag: String? = null,
    ): String = URLBuilder(INVOICES_BASE).also { builder ->
        builder.parameters.apply {
            merge?.let { merge -> append("merge", merge.toString()) }
            if (!statuses.isNullOrEmpty()) {
                append("status", statuses.joinToString(",") { it.name })
            }
            // Empty values are encoded as "__unknown__" so they survive the comma-joined list
            if (!jobsiteIds.isNullOrEmpty()) {
                append("jobsite", jobsiteIds.joinToString(",") { it.ifEmpty { "__unknown__" } })
            }
            if (!purchaseOrders.isNullOrEmpty()) {
                append("purchaseOrder", purchaseOrders.joinToString(",") { it.ifEmpty { "__unknown__" } })
            }
            if (!orderedBy.isNullOrEmpty()) {
                append("orderedBy", orderedBy.joinToString(",") { it.ifEmpty { "__unknown__" } })
            }
            from?.let { append("from", it) }
            to?.let { append("to", it) }
            // Balances go through Double.toString, so 100 becomes 100.0; inclusive and exclusive
            // bounds are separate keys and are not checked against each other.
            minBalance?.let { append("minBalance", it.toString()) }
            maxBalance?.let { append("maxBalance", it.toString()) }
            minBalanceExclusive?.let { append("minBalanceExclusive", it.toString()) }
            maxBalanceExclusive?.let { append("maxBalanceExclusive", it.toString()) }
            analyticsTag?.let { append("analyticsTag", it) }
        }
    }.buildString()

    fun editPurchaseOrder(invoiceId: String): String {
        require(invoiceId.isNotBlank()) { "Invoice ID cannot be blank" }
        return URLBuilder(INVOICES_BASE).also {
            it.appendPathSegments(invoiceId, EDIT_PO)
        }.buildString()
    }

    fun details(invoiceId: String): String {
        require(invoiceId.isNotBlank()) { "Invoice ID cannot be blank" }
        return URLBuilder(DETAILS).also {
            it.appendPathSegments(invoiceId)
        }.buildString()
    }

    fun toggleSelection(invoiceId: String): String {
        require(invoiceId.isNotBlank()) { "Invoice ID cannot be blank" }
        return URLBuilder(TOGGLE_SELECTION).also {
            it.appendPathSegments(invoiceId)
        }.buildString()
    }

    fun pay(invoiceId: String): String {
        require(invoiceId.isNotBlank()) { "Invoice ID cannot be blank" }
        return URLBuilder(INVOICES_BASE).also {
            it.appendPathSegments(invoiceId, PAY)
        }.buildString()
    }

    /**
     * Unlike pay, pay is the first path segment and the ids go in the ids query parameter, e.g. a
     * and b give ids holding them joined by a comma. An empty list or any blank id throws, and
     * duplicates are kept as given.
     */
    fun payMultiple(invoiceIds: List<String>): String {
        require(invoiceIds.isNotEmpty()) { "Invoice IDs list cannot be empty" }
        require(invoiceIds.all { it.isNotBlank() }) { "Invoice IDs cannot contain blank values" }
        return URLBuilder(INVOICES_BASE).also { builder ->
            builder.appendPathSegments(PAY)
            builder.parameters.append("ids", invoiceIds.joinToString(","))
        }.buildString()
    }
}
