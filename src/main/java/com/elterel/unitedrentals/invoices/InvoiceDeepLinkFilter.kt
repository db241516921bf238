/*
 * Holds invoice filter values already parsed into dates, doubles and a status-code list, and
 * reports whether any of them is set.
 */
package com.elterel.unitedrentals.invoices

import org.threeten.bp.LocalDate

/**
 * When every nullable field is null and merge is true, hasAnyFilter returns false. Setting any
 * single field makes it true.
 */
data class InvoiceDeepLinkFilter(
    val statusCodes: List<String>?,
    val dateFrom: LocalDate?,
    val dateTo: LocalDate?,
    val minBalance: Double?,
    val maxBalance: Double?,
    val minBalanceExclusive: Double?,
    val maxBalanceExclusive: Double?,
    val jobsites: String?,
    val orderedBy: String?,
    val merge: Boolean
) {
    // A disabled merge also counts as a filter.
    fun hasAnyFilter(): Boolean = listOf(
        statusCodes != null,
        dateFrom != null,
        dateTo != null,
        minBalance != null,
        maxBalance != null,
        minBalanceExclusive != null,
        maxBalanceExclusive != null,
        jobsites != null,
        orderedBy != null,
        !merge
    ).any { it }
}
