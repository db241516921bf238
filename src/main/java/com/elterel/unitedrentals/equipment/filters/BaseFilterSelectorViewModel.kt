/*
 * Connects a screen-level filter picker to a shared FilterSelectorViewModel.
 * setInitialFilterCategory maps the category to a FilterType and source, creates the shared model
 * and starts collecting its uiState. Each state that is not loading is handed to the subclass
 * through prepareDisplayItems, and the current search text then narrows the result into
 * displayFilterItemsSnapshotList. Selection toggles go back to the shared model through
 * createFilterFromSelection and selectFilter, and applySharedFilter commits them. After apply,
 * every further emission is ignored until setInitialFilterCategory runs again, and until it first
 * runs, calls to the shared model do nothing.
 */
package com.elterel.unitedrentals.equipment.filters

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedViewModelFactory
import com.elterel.unitedrentals.urshared.ui.filter.FilterSource
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.FilterSelectorUiState
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.FilterSelectorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract base class for filter selector view models that use the shared filter architecture.
 * Handles typed filter logic, text search, and selection state.
 */
abstract class BaseFilterSelectorViewModel<T : DisplayFilterItem>(
    private val filterHelper: FilterHelper
) : ViewModel() {

    private var currentFilterCategory: FilterCategory? = null
    /**
     * Set by applySharedFilter and cleared only by setInitialFilterCategory; while it is true,
     * handleUiStateChange drops every emission, so the list and the button state freeze after
     * apply.
     */
    private var doneClicked = false

    private val isViewEquipmentButtonEnabled = SingleLiveEvent<Boolean>()
    private val isLoading = SingleLiveEvent<Boolean>()
    val itemsCountEvent = SingleLiveEvent<Int>()
    val remarksEvent = SingleLiveEvent<String>()
    val searchQuery = MutableLiveData<String>()
    val displayFilterItemsSnapshotList = SnapshotStateList<T>()
    /**
     * Full list before search, filled by subclasses; the snapshot list is always rebuilt from it,
     * so changes here show only after the next applySearchQueryAndDisplay.
     */
    protected var displayFilterItems: MutableList<T> = mutableListOf()

    private var filterSelectorViewModel: FilterSelectorViewModel? = null
    private var uiStateJob: Job? = null

    fun isViewEquipmentButtonEnabledEvent(): SingleLiveEvent<Boolean> = isViewEquipmentButtonEnabled
    fun isLoadingEvent(): SingleLiveEvent<Boolean> = isLoading

    abstract fun getFilterSelections(tabName: String? = null)
    protected abstract suspend fun prepareDisplayItems(
        items: List<ItemsFilter>,
        selectedItems: FilterableTransaction?
    )
    protected abstract fun createFilterFromSelection(): FilterableTransaction?
    abstract val isTextSearchVisible: Boolean

    /**
     * Any category not matched above falls back to FilterType.JOBSITE.
     */
    private fun getFilterType(category: FilterCategory): FilterType {
        return when (category) {
            FilterCategory.JOBSITE -> FilterType.JOBSITE
            FilterCategory.ORDERED_BY -> FilterType.ORDERED_BY
            FilterCategory.PURCHASE_ORDER -> FilterType.PURCHASE_ORDER
            FilterCategory.NAME -> FilterType.EQUIPMENT_NAME
            FilterCategory.CONTRACT_ID -> FilterType.CONTRACT_ID
            FilterCategory.STATUS -> FilterType.STATUS
            else -> FilterType.JOBSITE
        }
    }

    /**
     * postValue sets searchQuery later, but the list is filtered at once with searchText; later
     * uiState emissions read searchQuery.value, so they reapply the same text once the post has
     * landed.
     */
    open fun filterByText(searchText: String) {
        searchQuery.postValue(searchText)
        applySearchQueryAndDisplay(searchText)
    }

    /**
     * Both branches clear and refill the same list that Compose observes; an empty text shows
     * every item, while "exc" keeps only items whose containsPhrase("exc") is true.
     */
    private fun applySearchQueryAndDisplay(searchText: String) {
        if (searchText.isEmpty()) {
            displayFilterItemsSnapshotList.clear()
            displayFilterItemsSnapshotList.addAll(displayFilterItems)
        } else {
            displayFilterItemsSnapshotList.clear()
            displayFilterItemsSnapshotList.addAll(
                displayFilterItems.filter { it.containsPhrase(searchText) }
            )
        }
    }

    fun setInitialFilterCategory(filterCategory: FilterCategory, tabName: String?) {
        doneClicked = false
        currentFilterCategory = filterCategory
        val filterType = getFilterType(filterCategory)
        // Only the exact string "DASHBOARD" picks the dashboard source; null or any other tab name
        // gives EQUIPMENT_LIST.
        val source = if (tabName == "DASHBOARD") FilterSource.DASHBOARD else FilterSource.EQUIPMENT_LIST
        filterSelectorViewModel = SharedViewModelFactory.createFilterSelectorViewModel(filterType, source)
        observeFilterSelectorUiState()
    }

    private fun observeFilterSelectorUiState() {
        // Cancelling the previous collector keeps an older shared model from also rebuilding the
        // list after the category changes.
        uiStateJob?.cancel()
        filterSelectorViewModel?.let { viewModel ->
            uiStateJob = viewModelScope.launch {
                viewModel.uiState.collect { state ->
                    handleUiStateChange(state)
                }
            }
        }
    }

    private suspend fun handleUiStateChange(uiState: FilterSelectorUiState) {
        // Stops the list from being rebuilt by states emitted while or after the filter is
        // applied.
        if (doneClicked) return

        if (uiState.isLoading) {
            onFilterLoadingStarted()
        } else {
            onFilterLoadingCompleted()

            val filterItems = uiState.filterItems
            val pendingFilter = uiState.pendingFilter
            // The subclass receives the server items and the pending, not yet applied, filter, and
            // fills displayFilterItems from them.
            prepareDisplayItems(filterItems, pendingFilter)
            onPreviewCountChanged(uiState.previewCount)

            // Switches to Main before touching the snapshot list that Compose reads.
            withContext(Dispatchers.Main) {
                applySearchQueryAndDisplay(searchQuery.value ?: "")
            }
        }
    }

    protected open fun onFilterLoadingStarted() {
        isLoading.postValue(true)
        isViewEquipmentButtonEnabled.postValue(false)
    }

    protected open fun onFilterLoadingCompleted() {
        isLoading.postValue(false)
        isViewEquipmentButtonEnabled.postValue(true)
    }

    protected open fun onPreviewCountChanged(count: Int) {
        itemsCountEvent.postValue(count)
    }

    protected fun notifyFilterSelectionChanged() {
        // Builds the transaction from the current isSelected flags; a null result is passed on to
        // the shared model as is.
        val transaction = createFilterFromSelection()
        filterSelectorViewModel?.selectFilter(transaction)
    }

    fun applySharedFilter() {
        doneClicked = true
        filterSelectorViewModel?.applyFilter()
    }

    fun handleCancelClicked() {
        filterSelectorViewModel?.cancel()
    }

    fun clearSelections(filterCategory: FilterCategory) {
        // Sets the value synchronously, so the next uiState emission filters with an empty text
        // and shows every item.
        searchQuery.value = ""
        filterSelectorViewModel?.selectFilter(null)
    }

    fun onFilterSelected(item: T) {
        // The flag is flipped in place before notifying, so createFilterFromSelection sees the new
        // state.
        item.isSelected = !item.isSelected
        notifyFilterSelectionChanged()
    }

    /**
     * Handles View Equipment button click: disables button, shows loading, applies filter, and resets filters.
     */
    fun handleViewEquipmentButtonClicked(filterCategory: FilterCategory) {
        // The button is disabled and loading shown before applying; because applySharedFilter sets
        // doneClicked, later loading states cannot turn the button back on, and the filter
        // categories are emptied only after apply returns.
        viewModelScope.launch {
            isViewEquipmentButtonEnabled.postValue(false)
            isLoading.postValue(true)

            withContext(Dispatchers.IO) {
                applySharedFilter()
            }

            filterHelper.updateFilterCategories(emptyList())
        }
    }
}
