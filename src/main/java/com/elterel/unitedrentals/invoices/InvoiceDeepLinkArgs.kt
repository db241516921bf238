/*
 * Holds optional invoice filter values as raw strings and turns them into an invoices deep-link
 * URI. toUri adds a query parameter only for each non-null field and always adds merge, so a URI
 * can be built from a default instance with no other setup.
 */
package com.elterel.unitedrentals.invoices

import android.net.Uri

data class InvoiceDeepLinkArgs(
    val statuses: String? = null,
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val minBalance: String? = null,
    val maxBalance: String? = null,
    val minBalanceExclusive: String? = null,
    val maxBalanceExclusive: String? = null,
    val jobsites: String? = null,
    val orderedBy: String? = null,
    val purchaseOrder: String? = null,
    val merge: Boolean = true
) {
    fun toUri(): Uri {
        val builder = Uri.parse("unitedrentals://invoices").buildUpon()
        statuses?.let { builder.appendQueryParameter("status", it) }
        dateFrom?.let { builder.appendQueryParameter("from", it) }
        dateTo?.let { builder.appendQueryParameter("to", it) }
        minBalance?.let { builder.appendQueryParameter("minBalance", it) }
        maxBalance?.let { builder.appendQueryParameter("maxBalance", it) }
        minBalanceExclusive?.let { builder.appendQueryParameter("minBalanceExclusive", it) }
        maxBalanceExclusive?.let { builder.appendQueryParameter("maxBalanceExclusive", it) }
        jobsites?.let { builder.appendQueryParameter("jobsite", it) }
        orderedBy?.let { builder.appendQueryParameter("orderedBy", it) }
        purchaseOrder?.let { builder.appendQueryParameter("purchaseOrder", it) }
        builder.appendQueryParameter("merge", merge.toString())
        return builder.build()
    }
}
