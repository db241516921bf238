/*
 * Holds invoice filter selections as an immutable value, so every change returns a new list or
 * copy. Toggles add or drop a status or type, removeFilter clears whatever a pill names, and the
 * date helpers format or convert the range. filtersCount adds up the selections, so
 * isAnyFilterSelected is false only when every field is at its default.
 */
package com.elterel.unitedrentals.invoices.filters

import androidx.core.util.Pair
import com.elterel.unitedrentals.util.toStartOfDayMillis
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

data class InvoiceFilter(
    val statuses: List<FilterDataWithCounter<StatusFilterData>> = emptyList(),
    val types: List<FilterDataWithCounter<String>> = emptyList(),
    val dateFrom: LocalDate? = null,
    val dateTo: LocalDate? = null,
    val minBalance: Double? = null,
    val maxBalance: Double? = null,
    val jobsites: List<InvoiceJobsiteListItem> = emptyList(),
    val purchaseOrder: String = "",
    val orderedBy: List<InvoiceOrderedByListItem> = emptyList()
) {

    /**
     * Membership uses data-class equality, so an entry with the same status but a different
     * counter counts as unselected and is appended.
     */
    fun toggleStatusSelection(
        item: FilterDataWithCounter<StatusFilterData>
    ): List<FilterDataWithCounter<StatusFilterData>> {
        return if (statuses.contains(item)) {
            statuses.filter { it != item }
        } else {
            // Adds to a copy, leaving this filter's list untouched.
            statuses.toMutableList().apply { add(item) }
        }
    }

    fun toggleTypeSelection(item: FilterDataWithCounter<String>): List<FilterDataWithCounter<String>> {
        return if (types.contains(item)) {
            types.filter { it != item }
        } else {
            types.toMutableList().apply { add(item) }
        }
    }

    /**
     * The pattern drops zero padding; if only one end is set, the other side stays blank, so only
     * dateFrom gives its text followed by " - ".
     */
    fun getDatesRange(): String {
        val start = dateFrom?.let { it.format(DateTimeFormatter.ofPattern("M/d/yyyy")) } ?: ""
        val end = dateTo?.let { it.format(DateTimeFormatter.ofPattern("M/d/yyyy")) } ?: ""
        if (start.isEmpty() && end.isEmpty()) return ""
        return "$start - $end"
    }

    /**
     * Null unless both ends are set; a half-set range gives no pair.
     */
    fun getDatesPair(): Pair<Long, Long>? {
        if (dateFrom == null || dateTo == null) {
            return null
        }
        return Pair(dateFrom.toStartOfDayMillis(), dateTo.toStartOfDayMillis())
    }

    fun removeFilter(
        filterToRemove: InvoiceFilterPill,
        orderedByPrefix: String,
        unknownValue: String
    ): InvoiceFilter {
        // Each branch replaces result with a copy; this instance is never changed.
        var result = this
        when (filterToRemove.type) {
            // Status pills match on the status name against the pill text, and every matching
            // entry is dropped.
            InvoiceFilterType.Status -> result = result.copy(
                statuses = result.statuses.filter { it.data.name != filterToRemove.text }
            )

            InvoiceFilterType.Types -> result = result.copy(
                types = result.types.filter { it.data != filterToRemove.text }
            )

            // A single date pill clears both ends of the range together.
            InvoiceFilterType.Date -> result = result.copy(
                dateFrom = null,
                dateTo = null
            )

            InvoiceFilterType.MinBalance -> result = result.copy(
                minBalance = null
            )

            InvoiceFilterType.MaxBalance -> result = result.copy(
                maxBalance = null
            )

            InvoiceFilterType.Jobsite -> {
                // Jobsite pills must be JobsiteInvoiceFilterPill instances, or this cast throws
                // ClassCastException.
                val jobsiteToDelete = filterToRemove as JobsiteInvoiceFilterPill
                // An entry is kept unless both its id and its name match the pill.
                result = result.copy(
                    jobsites = result.jobsites.filter { it.id != jobsiteToDelete.id || it.name != jobsiteToDelete.name }
                )
            }

            InvoiceFilterType.Po -> result = result.copy(purchaseOrder = "")

            InvoiceFilterType.OrderedBy -> {
                // Pill text carries a prefix; entries without a name are shown as the unknown value.
                val orderedByName = filterToRemove.text
                    .replace(orderedByPrefix, "")
                    .trim()
                // Example: with unknownValue "Unknown", a pill reading the prefix plus " Unknown"
                // trims to "Unknown" and removes every entry that has an empty name.
                result = result.copy(
                    orderedBy = result.orderedBy.filter {
                        it.name.ifEmpty {
                            unknownValue
                        }.trim() != orderedByName
                    }
                )
            }
        }
        return result
    }

    fun isAnyFilterSelected(): Boolean {
        return filtersCount() > 0
    }

    /**
     * Example: two statuses, both dates and three orderedBy entries give 2 + 2 + 1 = 5, since
     * orderedBy counts once however many entries it holds.
     */
    private fun filtersCount(): Int {
        var counter = 0
        counter += statuses.size
        counter += types.size
        if (dateFrom != null) {
            counter++
        }
        if (dateTo != null) {
            counter++
        }
        if (minBalance != null) {
            counter++
        }
        if (maxBalance != null) {
            counter++
        }
        counter += jobsites.size
        if (purchaseOrder.length > 0) {
            counter++
        }
        if (orderedBy.isNotEmpty()) {
            counter++
        }
        return counter
    }

    companion object {
        /**
         * A getter, so each access builds a new empty filter.
         */
        val defaultFilter: InvoiceFilter
            get() = InvoiceFilter()
    }
}
