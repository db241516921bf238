/*
 * Turns the raw string arguments of an invoice deep link into a typed filter. Dates are parsed as
 * ISO local dates and balance bounds as doubles. Any value that fails to parse becomes null
 * instead of throwing. Jobsites, orderedBy and merge pass through unchanged.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeParseException

private const val DEEP_LINK_STATUS_SEPARATOR = ","

/**
 * Maps [InvoiceDeepLinkArgs] to [InvoiceDeepLinkFilter].
 * Statuses are comma-separated; each value is matched case-insensitively against [InvoiceStatus] names
 * and unknown values are dropped.
 */
object InvoiceDeepLinkFilterMapper {

    /**
     * A null statuses argument stays null. A string in which no part matches yields an empty list,
     * so the two cases stay distinct.
     */
    fun map(args: InvoiceDeepLinkArgs): InvoiceDeepLinkFilter {
        return InvoiceDeepLinkFilter(
            statusCodes = args.statuses?.let { toInvoiceStatusCodes(it) },
            dateFrom = toLocalDateOrNull(args.dateFrom),
            dateTo = toLocalDateOrNull(args.dateTo),
            minBalance = args.minBalance?.toDoubleOrNull(),
            maxBalance = args.maxBalance?.toDoubleOrNull(),
            minBalanceExclusive = args.minBalanceExclusive?.toDoubleOrNull(),
            maxBalanceExclusive = args.maxBalanceExclusive?.toDoubleOrNull(),
            jobsites = args.jobsites,
            orderedBy = args.orderedBy,
            merge = args.merge
        )
    }

    /**
     * For example, " a, ,B" splits into " a", " " and "B", then trims them and drops the blank
     * one. Each remaining token is replaced by the matching constant's own name spelling.
     */
    private fun toInvoiceStatusCodes(statuses: String): List<String> =
        statuses.split(DEEP_LINK_STATUS_SEPARATOR)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .mapNotNull { value -> InvoiceStatus.entries.find { it.name.equals(value, ignoreCase = true) }?.name }

    /**
     * Null or blank text returns null before parsing. Only DateTimeParseException is caught, so a
     * malformed value nulls just this field.
     */
    private fun toLocalDateOrNull(text: String?): LocalDate? =
        if (text.isNullOrBlank()) null
        else try {
            LocalDate.parse(text)
        } catch (e: DateTimeParseException) {
            null
        }
}
