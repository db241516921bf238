package com.elterel.unitedrentals.invoices.filters

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.util.toStartOfDayMillis
import org.threeten.bp.LocalDate

fun List<InvoiceListItem>.filterByStatus(
    statuses: List<FilterDataWithCounter<StatusFilterData>>
): List<InvoiceListItem> {
    // An empty selection means no filter, so every invoice is kept.
    if (statuses.isEmpty()) return this

    return this.filter { invoice ->
        statuses.map { it.data.code }.contains(invoice.status.name)
    }
}

fun List<InvoiceListItem>.filterByType(
    types: List<FilterDataWithCounter<String>>
): List<InvoiceListItem> {
    if (types.isEmpty()) return this

    return this.filter { invoice ->
        types.map { it.data.lowercase() }.contains(invoice.typeDescription.lowercase())
    }
}

fun List<InvoiceListItem>.filterByJobsite(
    jobsites: List<Pair<String, String>>
): List<InvoiceListItem> {
    if (jobsites.isEmpty()) return this

    return filter { invoice ->
        jobsites.any {
            // Name and id must both match, ignoring case, so jobsites with the same name but
            // different ids stay apart.
            it.first.lowercase() == invoice.jobsiteName.lowercase()
                    && it.second.lowercase() == invoice.jobsiteId.lowercase()
        }
    }
}

fun List<InvoiceListItem>.filterByDates(
    dateFrom: LocalDate?,
    dateTo: LocalDate?
): List<InvoiceListItem> {
    if (dateFrom == null && dateTo == null) return this

    return run {
        var filteredList = this
        dateFrom?.let {
            filteredList = filteredList.filter {
                // The lower bound is inclusive from the start of dateFrom's day.
                it.dateInMillis >= dateFrom.toStartOfDayMillis()
            }
        }
        // dateTo is inclusive: keep everything before the start of the following day
        dateTo?.let {
            filteredList = filteredList.filter {
                it.dateInMillis < dateTo.plusDays(1).toStartOfDayMillis()
            }
        }
        filteredList
    }
}

fun List<InvoiceListItem>.filterByBalance(
    minBalance: Double?,
    maxBalance: Double?
): List<InvoiceListItem> {
    // A null bound leaves that side open. -Double.MAX_VALUE is used because Double.MIN_VALUE is
    // the smallest positive value and would drop zero and negative balances.
    val minBalanceDefault = minBalance ?: -Double.MAX_VALUE
    val maxBalanceDefault = maxBalance ?: Double.MAX_VALUE

    return filter {
        minBalanceDefault <= it.balanceValue && it.balanceValue <= maxBalanceDefault
    }
}

fun List<InvoiceListItem>.filterByAmount(
    minBalance: Double?,
    maxBalance: Double?
): List<InvoiceListItem> {
    val minBalanceDefault = minBalance ?: -Double.MAX_VALUE
    val maxBalanceDefault = maxBalance ?: Double.MAX_VALUE

    return filter {
        minBalanceDefault <= it.amountValue && it.amountValue <= maxBalanceDefault
    }
}

fun List<InvoiceListItem>.filterByPurchaseOrder(value: String?): List<InvoiceListItem> {
    if (!value.isNullOrEmpty()) {
        return this.filter { invoiceListItem ->
            invoiceListItem.po.lowercase().contains(value.lowercase().trim())
        }
    }

    return this
}

fun List<InvoiceListItem>.filterByOrderedBy(
    values: List<String>,
    emptyValue: String
): List<InvoiceListItem> {
    if (values.isEmpty()) return this

    return this.filter { invoice ->
        values.map { it.lowercase() }.contains(
            invoice.orderedBy.ifEmpty { emptyValue }.lowercase()
        )
    }
}
