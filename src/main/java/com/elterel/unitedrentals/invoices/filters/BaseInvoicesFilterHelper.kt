/*
 * Filters invoice items and builds the data behind the invoice filter page. List extensions narrow
 * items by status, type, jobsite, dates, balance, amount, purchase order and orderer. An empty or
 * null criterion leaves the list unchanged. BaseInvoicesFilterHelper holds the applied filter,
 * which falls back to the default filter while null. It also holds a Compose state pairing the
 * available options, built from the raw list, with a draft filter that the filter page edits.
 * setCurrentFilter promotes a draft to the applied filter, and applyFilters chains the extensions
 * using that applied filter.
 */
package com.elterel.unitedrentals.invoices.filters

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.util.toStartOfDayMillis
import org.threeten.bp.LocalDate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.util.doubleToDollarString
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord

fun List<InvoiceListItem>.filterByStatus(
    statuses: List<FilterDataWithCounter<StatusFilterData>>
): List<InvoiceListItem> {
    // An empty status list means no status filter, so every item is kept.
    if (statuses.isEmpty()) return this

    // Matches the filter's status code against the invoice status enum name, case-sensitively.
    return this.filter { invoice ->
        statuses.map { it.data.code }.contains(invoice.status.name)
    }
}

fun List<InvoiceListItem>.filterByType(
    types: List<FilterDataWithCounter<String>>
): List<InvoiceListItem> {
    if (types.isEmpty()) return this

    // The comparison ignores case on both sides, so the capitalized text from countTypes still
    // matches the raw typeDescription.
    return this.filter { invoice ->
        types.map { it.data.lowercase() }.contains(invoice.typeDescription.lowercase())
    }
}

fun List<InvoiceListItem>.filterByJobsite(
    jobsites: List<Pair<String, String>>
): List<InvoiceListItem> {
    if (jobsites.isEmpty()) return this

    // Each pair is (name, id), and an invoice must match both in one pair, ignoring case. The same
    // name with a different id does not match.
    return filter { invoice ->
        jobsites.any {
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
                // dateFrom is inclusive from the start of its day.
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
    // A null bound becomes the extreme double, so that side is open. With min null and max 100,
    // balances -50 and 100 pass and 100.01 fails; both ends are inclusive.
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
    // Uses the same inclusive, null-as-open bounds as filterByBalance, but applies them to
    // amountValue.
    val minBalanceDefault = minBalance ?: -Double.MAX_VALUE
    val maxBalanceDefault = maxBalance ?: Double.MAX_VALUE

    return filter {
        minBalanceDefault <= it.amountValue && it.amountValue <= maxBalanceDefault
    }
}

fun List<InvoiceListItem>.filterByPurchaseOrder(value: String?): List<InvoiceListItem> {
    if (!value.isNullOrEmpty()) {
        // The query is trimmed and lowercased, but the item's po is only lowercased. The query "ab
        // " therefore matches the po "XAB1".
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

    // Empty names on both sides are replaced with emptyValue. A selected entry carrying the
    // empty-value text then matches invoices whose orderedBy is empty.
    return this.filter { invoice ->
        values.map { it.ifEmpty { emptyValue }.lowercase() }.contains(
            invoice.orderedBy.ifEmpty { emptyValue }.lowercase()
        )
    }
}

/**
 * Tab-specific subclasses supply only the allowed date range and may override status options and
 * balance bounds.
 */
abstract class BaseInvoicesFilterHelper(
    private val textProvider: InvoicesTextProvider,
    val timeProvider: TimeProvider
) : InvoicesFilterHelper {

    // Real filter which are applied
    private var filter: InvoiceFilter? = null

    // Real items for filtering dialog and dialog filter values
    private var listFiltrationData = getEmptyFiltrationData()
    /**
     * The first value holds the available options and the second holds the draft filter shown on
     * the filter page. Callers may replace the whole value directly through the returned state.
     */
    private var listFiltrationDataAndFilters = mutableStateOf(Pair(listFiltrationData, getEmptyFilter()))
    override fun getFiltrationDataAnCurrentFilters(): MutableState<Pair<InvoiceFilterViewData, InvoiceFilter>> =
        listFiltrationDataAndFilters

    private fun getEmptyFiltrationData() = InvoiceFilterViewData(
        statuses = emptyList(),
        types = emptyList(),
        jobsites = emptyList(),
        minBalance = getMinBalance(emptyList()),
        maxBalance = getMaxBalance(emptyList()),
        minAllowedDate = getMinDateFrom(),
        maxAllowedDate = getMaxDateTo(),
        orderedBy = emptyList()
    )

    /**
     * A filter with all constructor defaults, used as the draft after resetFiltering.
     */
    private fun getEmptyFilter() = InvoiceFilter()

    /**
     * Rebuilds the available options from the raw list and republishes them with a copy of the
     * applied filter as the draft. Any unsaved draft edits are replaced.
     */
    override fun prepareFiltrationData(rawList: List<InvoiceListItem>): InvoiceFilterViewData {
        listFiltrationData = InvoiceFilterViewData(
            statuses = prepareStatusesFiltration(rawList),
            types = countTypes(rawList),
            jobsites = countJobsites(rawList),
            minBalance = getMinBalance(rawList),
            maxBalance = getMaxBalance(rawList),
            minAllowedDate = getMinDateFrom(),
            maxAllowedDate = getMaxDateTo(),
            orderedBy = countOrderedBy(rawList)
        )
        listFiltrationDataAndFilters.value = Pair(listFiltrationData, getCurrentFilter().copy())
        return listFiltrationData
    }

    override fun getFiltrationData(): InvoiceFilterViewData = listFiltrationData

    /**
     * Drops the applied filter, so getCurrentFilter falls back to the default filter. The draft is
     * set to an empty filter instead of the default one.
     */
    override fun resetFiltering() {
        filter = null
        listFiltrationDataAndFilters.value = Pair(listFiltrationData, getEmptyFilter())
    }

    /**
     * Balance bounds in the filter are not part of this chain. Each step returns its input
     * unchanged when its criterion is empty.
     */
    override fun applyFilters(rawList: List<InvoiceListItem>): List<InvoiceListItem> {
        val filters = getCurrentFilter()
        var filtered = rawList
            .filterByStatus(filters.statuses)
            .filterByType(filters.types)
            .filterByJobsite(filters.jobsites.map { it.name to it.id })
            .filterByDates(filters.dateFrom, filters.dateTo)
            .filterByPurchaseOrder(filters.purchaseOrder)
            .filterByOrderedBy(filters.orderedBy.map { it.name }, textProvider.emptyFilterValueText)
        return filtered
    }

    /**
     * Pills are emitted in a fixed order: statuses, types, date range, min balance, max balance,
     * jobsites, purchase order, ordered-by. Within a group, stable sorting puts the highest
     * counter first, with ties by name.
     */
    override fun getFilterPills(): SnapshotStateList<InvoiceFilterPill> {
        val result = mutableStateListOf<InvoiceFilterPill>()
        val setFilter = getCurrentFilter()

        val dateRangeString = setFilter.datesRange

        setFilter.statuses.sortedBy { it.data.name }.sortedByDescending { it.counter }.forEach { filtrationItem ->
            result.add(InvoiceFilterPill(type = InvoiceFilterType.Status, text = filtrationItem.data.name))
        }
        setFilter.types.sortedBy { it.data }.sortedByDescending { it.counter }.forEach { filtrationItem ->
            result.add(InvoiceFilterPill(type = InvoiceFilterType.Types, text = filtrationItem.data))
        }
        if (dateRangeString.isNotEmpty()) {
            result.add(InvoiceFilterPill(type = InvoiceFilterType.Date, text = dateRangeString))
        }
        setFilter.minBalance?.let { value ->
            result.add(
                InvoiceFilterPill(
                    type = InvoiceFilterType.MinBalance,
                    text = getBalanceText(textProvider.minBalancePrefix, value)
                )
            )
        }
        setFilter.maxBalance?.let { value ->
            result.add(
                InvoiceFilterPill(
                    type = InvoiceFilterType.MaxBalance,
                    text = getBalanceText(textProvider.maxBalancePrefix, value)
                )
            )
        }
        setFilter.jobsites
            .sortedBy { jobsite ->
                jobsite.name.ifEmpty {
                    textProvider.emptyFilterValueText
                }
            }
            .sortedByDescending { it.count }
            .forEach { jobsite ->
                result.add(
                    JobsiteInvoiceFilterPill(
                        "${textProvider.jobsitePrefix} ${jobsite.name.ifEmpty {
                            if (jobsite.id.isEmpty()) textProvider.emptyFilterValueText
                            else "${textProvider.idPrefix} ${jobsite.id}"
                        }}", jobsite.id, jobsite.name
                    )
                )
            }
        if (setFilter.purchaseOrder.isNotEmpty()) {
            result.add(InvoiceFilterPill(type = InvoiceFilterType.Po, text = "${textProvider.poPrefix} ${setFilter.purchaseOrder}"))
        }
        setFilter.orderedBy
            .sortedBy { orderedBy ->
                orderedBy.name.ifEmpty {
                    textProvider.emptyFilterValueText
                }
            }
            .sortedByDescending { it.count }
            .forEach { orderedBy ->
                result.add(InvoiceFilterPill(
                    type = InvoiceFilterType.OrderedBy,
                    text = "${textProvider.orderedByPrefix} ${orderedBy.name.ifEmpty { textProvider.emptyFilterValueText }}"
                ))
            }
        return result
    }

    private fun getBalanceText(prefix: String, value: Double?): String = "$prefix: ${doubleToDollarString(value, true)}"

    /**
     * Unlike the overload below, this one only stores the filter and leaves the filter-page state
     * unchanged.
     */
    override fun setCurrentFilter(
        statuses: List<FilterDataWithCounter<StatusFilterData>>,
        types: List<FilterDataWithCounter<String>>,
        dateFrom: LocalDate?,
        dateTo: LocalDate?,
        minBalance: Double?,
        maxBalance: Double?,
        jobsites: List<InvoiceJobsiteListItem>,
        purchaseOrder: String,
        orderedBy: List<InvoiceOrderedByListItem>
    ) {
        this.filter = InvoiceFilter(
            statuses = statuses,
            types = types,
            dateFrom = dateFrom,
            dateTo = dateTo,
            minBalance = minBalance,
            maxBalance = maxBalance,
            jobsites = jobsites,
            purchaseOrder = purchaseOrder,
            orderedBy = orderedBy
        )
    }

    /**
     * Stores the applied filter and republishes a copy of it as the draft, so the filter page
     * starts from what was applied.
     */
    override fun setCurrentFilter(filter: InvoiceFilter) {
        this.filter = filter
        listFiltrationDataAndFilters.value = Pair(listFiltrationData, getCurrentFilter().copy())
    }

    override fun getCurrentFilter(): InvoiceFilter = filter ?: getDefaultFilter()

    override fun getDefaultFilter(): InvoiceFilter = InvoiceFilter.defaultFilter

    /**
     * Unlike resetFiltering, this leaves the filter-page state as it is.
     */
    override fun clearFilter() {
        filter = null
    }

    override fun resetFiltersToCurrentlyApplied() {
        listFiltrationDataAndFilters.value = listFiltrationDataAndFilters.value.copy(second = getCurrentFilter())
    }

    // By status, type, jobsite, ordered by and min / max balance filtration is common
    protected abstract fun getMinDateFrom(): LocalDate
    protected abstract fun getMaxDateTo(): LocalDate
    protected open fun prepareStatusesFiltration(rawList: List<InvoiceListItem>): List<FilterDataWithCounter<StatusFilterData>> =
        countStatuses(rawList)

    /**
     * Groups by status enum name, takes the display text from the first item in each group, and
     * orders by count descending with ties by name.
     */
    private fun countStatuses(rawList: List<InvoiceListItem>): List<FilterDataWithCounter<StatusFilterData>> =
        rawList.groupBy { it.status.name }
            .map { (status, items) ->
                FilterDataWithCounter(
                    StatusFilterData(items.first().statusDisplayName.capitalizeAllWord(), status),
                    items.size
                )
            }
            .sortedBy { it.data.name }
            .sortedByDescending { it.counter }

    /**
     * Groups by the raw typeDescription and capitalizes only the key used for display and
     * counting.
     */
    private fun countTypes(rawList: List<InvoiceListItem>): List<FilterDataWithCounter<String>> =
        prepareGroupedList(rawList.groupBy { it.typeDescription })

    /**
     * Entries start unselected, and the empty orderer is kept as its own entry. groupBy keeps
     * first-seen order, so entries follow the raw list.
     */
    private fun countOrderedBy(rawList: List<InvoiceListItem>): List<InvoiceOrderedByListItem> {
        val result = mutableStateListOf<InvoiceOrderedByListItem>()
        // Work orders are not counted for the ordered-by filter
        rawList.filter { !it.isWorkOrder() }
            .groupBy { it.orderedBy }
            .forEach { (orderedBy, items) ->
                result.add(InvoiceOrderedByListItem(orderedBy, false, items.size))
            }
        return result
    }

    private fun prepareGroupedList(grouped: Map<String, List<InvoiceListItem>>): List<FilterDataWithCounter<String>> =
        grouped.map { (key, items) -> FilterDataWithCounter(key.capitalizeAllWord(), items.size) }
            .sortedBy { it.data }
            .sortedByDescending { it.counter }

    /**
     * One entry per distinct (name, id) pair in first-seen order. The first item of each pair
     * supplies the entry, and the group size supplies its count.
     */
    private fun countJobsites(rawList: List<InvoiceListItem>): List<InvoiceJobsiteListItem> {
        val result = mutableStateListOf<InvoiceJobsiteListItem>()
        rawList.groupBy { it.jobsiteName to it.jobsiteId }
            .forEach { (jobsite, items) ->
                result.add(
                    rawList.first { it.jobsiteName == jobsite.first && it.jobsiteId == jobsite.second }
                        .mapToJobsiteListItem(items.size)
                )
            }
        return result
    }

    /**
     * An empty list gives 0.0 for both the min and max balance, so both bounds are zero when there
     * are no invoices.
     */
    protected open fun getMinBalance(rawList: List<InvoiceListItem>): Double =
        if (rawList.isEmpty())
            0.0
        else
            rawList.minOf { it.balanceValue }

    protected open fun getMaxBalance(rawList: List<InvoiceListItem>): Double =
        if (rawList.isEmpty())
            0.0
        else
            rawList.maxOf { it.balanceValue }
}
