/*
 * Keeps the equipment list's filter state in step with a shared FilterStore: the unfiltered
 * transactions, the search text and the selected values per FilterCategory. Callers load data with
 * setTransactions. getFilteredTransactions then turns the selected categories, the parsed statuses
 * and the optional search text into a TransactionFilterInput and applies it to that list.
 * updateFilterCategoriesOnFilterStore pushes selections into the store through filter selector
 * view models, then rebuilds the local map from the store. The reset methods clear local state
 * together with the matching store state.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.filterTransactions
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedViewModelFactory
import com.elterel.unitedrentals.urshared.ui.filter.FilterSource
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContractIdFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.EquipmentFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.SearchFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ServiceRequestFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter
import java.util.EnumMap
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow

class FilterHelperImpl(private val filterStore: FilterStore) : FilterHelper {

    /**
     * Holds the current free-text search; it is read only when a filter input is built with search
     * applied.
     */
    override var querySearch = MutableStateFlow("")

    private var unFilteredTransactions: List<Transaction> = emptyList()
    private var unFilteredUpcomingListItems: MutableList<Transaction> = mutableListOf()
    /**
     * Holds the selected values per category. Entries are only ever put with non-empty lists, so a
     * present key means at least one value is selected.
     */
    private var categories: EnumMap<FilterCategory, List<String>> = EnumMap(FilterCategory::class.java)

    override fun resetQuerySearch() {
        // Clears both the local text and the store's search filter, so the two agree.
        querySearch.value = ""
        filterStore.addFilter(SearchFilter(""))
    }

    override fun resetCategories() {
        categories.clear()
        // Clears the local map and asks the store to clear its filters.
        filterStore.clearFilters()
    }

    override fun removeCategory(filterCategory: FilterCategory) {
        if (categories.containsKey(filterCategory)) {
            // Only the local map changes here. The store keeps its filter, so a later
            // updateFilterCategories puts the category back while the store still holds values for
            // it.
            categories.remove(filterCategory)
        }
    }

    // True when a contract id filter is set and none of the transactions match it
    override fun hasNoContractIdForFilter(transactions: List<Transaction>): Boolean {
        // Returns false when no contract id filter is set. If a filter is set and the transaction
        // list is empty, that counts as no match and gives true.
        return if (categories.containsKey(FilterCategory.CONTRACT_ID)){
            if (transactions.isEmpty()) true
            else {
                transactions.forEach {
                    // The key check above ensures the entry exists. The first transId that equals
                    // any selected id returns false: ids [A1] against transIds [B2, A1] give
                    // false, while against [B2] they give true.
                    categories[FilterCategory.CONTRACT_ID]!!.forEach { filter ->
                        if (filter == it.transId) return false
                    }
                }
                true
            }
        } else {
            false
        }
    }

    override fun resetItems() {
        unFilteredTransactions = emptyList()
        unFilteredUpcomingListItems = mutableListOf()
    }

    override fun setTransactions(transactions: List<Transaction>) {
        unFilteredTransactions = transactions
    }

    override fun updateFilterCategories(filters: List<Pair<FilterCategory, List<String>>>) {
        // Rebuilds the categories from the store's current filters. A pair with an empty list
        // drops an existing key, and a non-empty list replaces the stored values. An empty list
        // for an absent key changes nothing.
        mapToFilterCategories(filterStore.filters.value).forEach {
            if (categories.containsKey(it.first) && it.second.isEmpty()) {
                categories.remove(it.first)
            } else if (it.second.isNotEmpty()) {
                categories.put(it.first, it.second)
            }
        }
    }

    override fun getFilterCategories(excludedCategories: List<String>?): Map<FilterCategory, List<String>> {
        // Matches each key's enum name against the excluded list, so listOf("STATUS") drops
        // FilterCategory.STATUS. The result is a filtered copy, not the live map.
        return categories.filterKeys { !(excludedCategories ?: emptyList()).contains(it.name) }
    }

    override fun getTransactionFilterInput(
        excludedCategories: List<String>?,
        applyQuerySearch: Boolean
    ): TransactionFilterInput {
        val filterCategories = getFilterCategories(excludedCategories)
        // Status strings are parsed into TransactionStatus values; excluding STATUS gives no
        // status constraint.
        val statuses: List<TransactionStatus> =
            if (excludedCategories?.contains("STATUS") == true) emptyList()
            else getSelectedStatus(filterCategories[FilterCategory.STATUS])

        return toFilterInput(filterCategories, statuses, applyQuerySearch)
    }

    private fun getSelectedStatus(statuses: List<String>?): List<TransactionStatus> {
        // Upper-cases each value and looks it up by constant name. A value that matches no
        // constant is dropped without failing the whole list, and a missing category gives an
        // empty list.
        return statuses?.toList()?.mapNotNull {
            try { TransactionStatus.valueOf(it.uppercase()) } catch (e: Exception) {null}
        } ?: emptyList()
    }

    override fun getFilteredTransactions(
        excludedCategories: List<String>?,
        applyQuerySearch: Boolean
    ): List<Transaction> {
        val filters = getTransactionFilterInput(excludedCategories, applyQuerySearch)
        // Filtering always starts from the list passed to setTransactions, so calls with different
        // exclusions do not build on one another.
        return unFilteredTransactions.filterTransactions(filters)
    }

    override val allTransactions: List<Transaction>
        get() = unFilteredTransactions

    override fun resetAll() {
        // Clears local items first, then the search text, which also writes an empty SearchFilter
        // to the store, and last the categories together with the store filters.
        resetItems()
        resetQuerySearch()
        resetCategories()
    }

    private fun toFilterInput(
        filterCategories: Map<FilterCategory, List<String>>,
        status: List<TransactionStatus>,
        applySearchQuery: Boolean
    ): TransactionFilterInput {
        // Service requests are a yes/no flag: any selected value for SERVICE_REQUEST turns it on,
        // whatever that value is.
        val servicesRequests: Boolean = !(filterCategories[FilterCategory.SERVICE_REQUEST].isNullOrEmpty())
        val contractIds: List<String> = filterCategories[FilterCategory.CONTRACT_ID] ?: emptyList()
        val orderedBys: List<String> = filterCategories[FilterCategory.ORDERED_BY] ?: emptyList()
        val purchaseOrders: List<String> = filterCategories[FilterCategory.PURCHASE_ORDER] ?: emptyList()
        val jobsites: List<String> = filterCategories[FilterCategory.JOBSITE] ?: emptyList()
        val names: List<String> = filterCategories[FilterCategory.NAME] ?: emptyList()
        // Without search applied the text is blank. The query stays in querySearch but plays no
        // part in this input.
        val txt = if (applySearchQuery) querySearch.value else ""

        // The arguments are positional, so their order must match the TransactionFilterInput
        // constructor; one slot always gets an empty list.
        return TransactionFilterInput(
            status,
            names,
            jobsites,
            purchaseOrders,
            orderedBys,
            contractIds,
            emptyList(),
            txt,
            servicesRequests
        )
    }

    override fun updateFilterCategoriesOnFilterStore(filters: List<Pair<FilterCategory, List<String>>>) {
        filters.forEach { filter ->
            val filterType = getFilterType(filter.first)
            // Each pair gets its own selector view model for the equipment list source; the
            // prepared filter is selected and then applied.
            val filterSelectorViewModel =
                SharedViewModelFactory.createFilterSelectorViewModel(filterType, FilterSource.EQUIPMENT_LIST)
            filterSelectorViewModel.selectFilter(prepareFilter(filter))
            filterSelectorViewModel.applyFilter()
        }

        // Runs after every pair has been applied, so the local map is rebuilt from the store's
        // updated filters.
        updateFilterCategories(emptyList())
    }

    private fun getFilterType(category: FilterCategory): FilterType {
        // The when is an expression over the enum, so adding a FilterCategory constant stops
        // compilation here until the new constant is mapped.
        return when (category) {
            FilterCategory.CONTRACT_ID -> FilterType.CONTRACT_ID
            FilterCategory.JOBSITE -> FilterType.JOBSITE
            FilterCategory.NAME -> FilterType.EQUIPMENT_NAME
            FilterCategory.ORDERED_BY -> FilterType.ORDERED_BY
            FilterCategory.STATUS -> FilterType.STATUS
            FilterCategory.PURCHASE_ORDER -> FilterType.PURCHASE_ORDER
            FilterCategory.SERVICE_REQUEST -> FilterType.SERVICE_REQUEST
        }
    }

    private fun prepareFilter(filter: Pair<FilterCategory, List<String>>): FilterableTransaction? {
        val category = filter.first
        val filterValues = filter.second

        // An empty list gives null for every category except SERVICE_REQUEST, which always builds
        // a filter carrying whether any value was set. A null result is still passed to
        // selectFilter.
        return when (category) {
            FilterCategory.CONTRACT_ID -> if (filterValues.isNotEmpty()) ContractIdFilter(filterValues) else null
            FilterCategory.JOBSITE -> if (filterValues.isNotEmpty()) JobsiteFilter(filterValues) else null
            FilterCategory.NAME -> if (filterValues.isNotEmpty()) EquipmentFilter(filterValues) else null
            FilterCategory.ORDERED_BY -> if (filterValues.isNotEmpty()) OrderedByFilter(filterValues) else null
            FilterCategory.STATUS -> {
                // Status strings are parsed as in getSelectedStatus. If none of them names a
                // TransactionStatus constant, no filter is built.
                val filterSelected = filterValues.mapNotNull {
                    try { TransactionStatus.valueOf(it.uppercase()) } catch (e: Exception) {null}
                }
                if (filterSelected.isNotEmpty()) StatusFilter(filterSelected) else null
            }
            FilterCategory.PURCHASE_ORDER -> if (filterValues.isNotEmpty()) PurchaseOrderFilter(filterValues) else null
            FilterCategory.SERVICE_REQUEST -> ServiceRequestFilter(filterValues.isNotEmpty())
        }
    }
}
