/*
 * Offers the status options of a filter as tickable rows, ticking those whose id matches a status
 * in the current StatusFilter, and turns the ticked rows back into a StatusFilter of
 * TransactionStatus values. getFilterSelections asks the base class for the STATUS category.
 * prepareDisplayItems builds displayFilterItems, and createFilterFromSelection reads it. A remark
 * from the text provider is posted once at construction, and text search is hidden.
 */
package com.elterel.unitedrentals.equipment.filters.status

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.status.textproviders.StatusFilterTextProvider
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter

class StatusFilterSelectorViewModel(
    private val textProvider: StatusFilterTextProvider,
    filterHelper: FilterHelper
) :
    BaseFilterSelectorViewModel<StatusFilterListItem>(filterHelper) {

    init {
        // Runs during construction, so textProvider must already supply its remark when the view
        // model is built.
        remarksEvent.postValue(getRemarkForFilter())
    }

    override fun getFilterSelections(tabName: String?) {
        setInitialFilterCategory(FilterCategory.STATUS, tabName)
    }

    override suspend fun prepareDisplayItems(
        items: List<ItemsFilter>,
        selectedItems: FilterableTransaction?
    ) {
        val status = mutableListOf<TransactionStatus>()

        selectedItems?.let {
            // A non-null selection must be a StatusFilter or the cast throws.
            status.addAll((it as StatusFilter).statuses)
        }

        displayFilterItems =
            items.map {
                StatusFilterListItem(
                    it.title,
                    it.id,
                    status.map { list -> list.name.uppercase() }.contains(it.id.uppercase()),
                    count = it.count
                )
            }
                .toMutableList()
    }

    override fun createFilterFromSelection(): FilterableTransaction? {
        val statuses = displayFilterItems.filter {
            it.isSelected
        }.map {
            try {
                // Ids with no matching TransactionStatus become null and are dropped, so they
                // never reach the filter.
                TransactionStatus.valueOf(it.status.uppercase())
            } catch (e: Exception) {
                null
            }
        }.filterNotNull()

        return if (statuses.isEmpty()) {
            null
        } else {
            StatusFilter(statuses)
        }
    }

    fun getRemarkForFilter(): String {
        return textProvider.remark
    }

    override val isTextSearchVisible: Boolean
        get() = false

}
