/*
 * Turns aging buckets of invoices into display groups for the chosen grouping mode. Credit and
 * empty buckets are dropped first. AGING mode keeps each bucket as its own group, colored by
 * bucket id. The other modes pool all remaining invoices and regroup them by jobsite name, PO or
 * orderer, and blank keys fall into a fallback title. In every group the invoices sort oldest
 * first, and the amount is the sum of their balances.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

private const val SMART_BRIEFING_UNKNOWN_GROUP = "Unknown"

fun List<SmartBriefingInvoiceAgingGroup>.toSmartBriefingInvoiceGroups(
    groupingMode: SmartBriefingInvoiceGroupingMode,
): List<SmartBriefingInvoiceGroup> {
    // Filtering here, before the mode is chosen, keeps invoices in credit buckets out of every
    // mode, including the regrouped ones.
    val agingGroups = filterNot { it.isCredit }.filter { it.invoices.isNotEmpty() }
    return when (groupingMode) {
        SmartBriefingInvoiceGroupingMode.AGING -> agingGroups.map { it.toSmartBriefingInvoiceGroup() }
        // ifBlank yields null for an empty or whitespace-only name, so the elvis falls through to
        // "Unknown"; ORDERED_BY uses the same pattern.
        SmartBriefingInvoiceGroupingMode.JOBSITE -> agingGroups
            .flatMap { it.invoices }
            .groupInvoices(
                groupType = "jobsite",
                keyForInvoice = { invoice ->
                    invoice.jobsite.name.ifBlank { null } ?: SMART_BRIEFING_UNKNOWN_GROUP
                },
            )
        // Blank POs group under "Missing PO" instead of "Unknown", so invoices with POs "" and "
        // " share the id "po:missing po".
        SmartBriefingInvoiceGroupingMode.PURCHASE_ORDER -> agingGroups
            .flatMap { it.invoices }
            .groupInvoices(
                groupType = "po",
                keyForInvoice = { invoice -> smartBriefingInvoicePoLabel(invoice.po) },
            )
        SmartBriefingInvoiceGroupingMode.ORDERED_BY -> agingGroups
            .flatMap { it.invoices }
            .groupInvoices(
                groupType = "ordered_by",
                keyForInvoice = { invoice -> invoice.orderedBy.ifBlank { null } ?: SMART_BRIEFING_UNKNOWN_GROUP },
            )
    }
}

/**
 * Keeps the bucket's own id and title and the buckets' input order, so aging groups are never
 * merged or re-sorted by title.
 */
private fun SmartBriefingInvoiceAgingGroup.toSmartBriefingInvoiceGroup(): SmartBriefingInvoiceGroup =
    SmartBriefingInvoiceGroup(
        id = id,
        title = title,
        invoices = invoices.sortedByDaysOldDescending(),
        amount = invoices.sumOf { it.amountSummary.balance },
        colorArgb = agingColorArgb(),
    )

/**
 * Any id not listed gets the last color. Regrouped modes pass no color, so they get whatever
 * default colorArgb declares.
 */
private fun SmartBriefingInvoiceAgingGroup.agingColorArgb(): Long =
    when (id) {
        "days_0_to_30" -> 0xFFDDE0E2L
        "days_31_to_60" -> 0xFFAEC1D5L
        "days_61_to_90" -> 0xFF5C82ABL
        "days_91_to_120" -> 0xFFE56874L
        "days_121_plus" -> 0xFFA52834L
        else -> 0xFF7A868CL
    }

/**
 * Keys that differ only in case form one group, titled by the first key seen; groups sort by title
 * ignoring case; the id is the group type plus the lowercased title, e.g. "jobsite:main yard".
 */
private fun List<Invoice>.groupInvoices(
    groupType: String,
    keyForInvoice: (Invoice) -> String,
): List<SmartBriefingInvoiceGroup> =
    groupByTo(sortedMapOf<String, MutableList<Invoice>>(String.CASE_INSENSITIVE_ORDER), keyForInvoice)
        .map { (title, invoices) ->
            SmartBriefingInvoiceGroup(
                id = "$groupType:${title.lowercase()}",
                title = title,
                invoices = invoices.sortedByDaysOldDescending(),
                amount = invoices.sumOf { it.amountSummary.balance },
            )
        }

// Invoices without an age sort last; ties are ordered by date.
private fun List<Invoice>.sortedByDaysOldDescending(): List<Invoice> =
    sortedWith(
        compareByDescending<Invoice> { it.daysOld ?: Int.MIN_VALUE }.thenBy(Invoice::date),
    )

private fun smartBriefingInvoicePoLabel(po: String): String =
    po.ifBlank { null } ?: "Missing PO"
