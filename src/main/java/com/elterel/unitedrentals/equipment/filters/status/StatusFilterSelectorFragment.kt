/*
 * Hosts the rental-status filter screen in a fragment by feeding a FiltersContainerView from the
 * injected StatusFilterSelectorViewModel. The view model's LiveData events (item count, remarks,
 * button enablement, loading) are observed as Compose state. User actions flow back the other way:
 * tapping an item records it under FilterCategory.STATUS, typed text filters the list, and the
 * view-equipment button is handed to the view model.
 */
package com.elterel.unitedrentals.equipment.filters.status

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.EquipmentFiltersFragment
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.inject

class StatusFilterSelectorFragment : EquipmentFiltersFragment<StatusFilterListItem>() {

    companion object {
        /**
         * When a parent fragment is given it becomes the target with request code 333; with null,
         * no target is set.
         */
        fun newInstance(parentFragment: Fragment? = null): StatusFilterSelectorFragment {
            val fragment = StatusFilterSelectorFragment()
            parentFragment?.let {
                fragment.setTargetFragment(it, 333)
            }
            return fragment
        }

        const val REQ_CODE = 446
    }

    /**
     * Resolved lazily from Koin on first access.
     */
    override val viewModel: StatusFilterSelectorViewModel by inject()

    @Composable
    override fun ProvideView() {
        // Search text and field visibility are held in remember, so they survive recomposition,
        // and the field always starts empty and visible. On a tap, the item is first reported
        // under STATUS and only then has its selected state updated.
        FiltersContainerView(
            toolbarTitle = R.string.status_filter_selector_toolbar_title,
            toolbarSubtitle = 0,
            isTextSearchVisible = viewModel.isTextSearchVisible,
            itemsCountEvent = viewModel.itemsCountEvent.observeAsState(),
            remarksEvent = viewModel.remarksEvent.observeAsState(),
            isViewEquipmentButtonEnabled = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState(),
            isLoading = viewModel.isLoadingEvent.observeAsState(),
            searchText = remember { mutableStateOf("") },
            isSearchFieldVisible = remember { MutableStateFlow(true) },
            onViewEquipmentButtonClicked = {
                viewModel.handleViewEquipmentButtonClicked(FilterCategory.STATUS)
            },
            onClearSearchClicked = {
                clearSearch()
            },
            onCloseClicked = {
                dismiss()
            },
            filterItems = viewModel.displayFilterItemsSnapshotList,
            itemContent = { item, padding ->
                StatusListItemView(
                    statusListItem = item,
                    padding = padding,
                    onItemSelected = {
                        viewModel.onFilterItemSelected(it, FilterCategory.STATUS)
                        viewModel.updateItemSelectedState(it)
                    }
                )
            },
            onSearchTextChanged = {
                viewModel.filterByText(it)
            }
        )
    }

    /**
     * Clearing search here clears the view model's STATUS selections, not the local search text.
     */
    override fun clearSearch() {
        viewModel.clearSelections(FilterCategory.STATUS)
    }

}
