/*
 * Shows the contract ID filter as a Compose view inside a fragment, passing an injected view
 * model's LiveData streams and handlers to the shared filter container. Row taps, text search, the
 * view-equipment button and clear all go back to the view model tagged with the CONTRACT_ID
 * category. The fragment keeps no filter state of its own; the view model holds the query, items
 * and selections.
 */
package com.elterel.unitedrentals.equipment.filters.contractid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import com.elterel.unitedrentals.equipment.filters.EquipmentFiltersFragment
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalCounterListItemView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalSelectorListItem

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.android.ext.android.inject

class ContractIdFilterSelectorFragment : EquipmentFiltersFragment<RentalSelectorListItem>() {

    /**
     * Koin resolves this lazily on first access, so the view model is not fetched until
     * ProvideView or clearSearch first uses it.
     */
    override val viewModel: ContractIdFilterSelectorViewModel by inject()

    @Composable
    override fun ProvideView() {
        FiltersContainerView(
            titleRes = R.string.contract_id,
            contentDescriptionRes = R.string.contract_id,
            isTextSearchVisible = viewModel.isTextSearchVisible,
            searchText = remember { mutableStateOf(String()) },
            replacementsChanged = remember { MutableStateFlow(true) },
            items = viewModel.itemsCountEvent.observeAsState(),
            remarks = viewModel.remarksEvent.observeAsState(),
            isViewEquipmentButtonEnabled = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState(),
            isLoading = viewModel.isLoadingEvent.observeAsState(),
            viewEquipmentClicked = remember { { viewModel.handleViewEquipmentButtonClicked(FilterCategory.CONTRACT_ID) } },
            clearSearchClicked = remember { { clearSearch() } },
            dismissClicked = remember { { dismiss() } },
            displayFilterItems = viewModel.displayFilterItemsSnapshotList,
            listItemContent = { contractIdListItem, padding ->
                RentalCounterListItemView(
                    item = contractIdListItem,
                    padding = padding,
                    searchText = viewModel.searchQuery,
                    onClearSearchClicked = { item ->
                        viewModel.onFilterItemSelected(
                            contractIdListItem as DisplayFilterItem,
                            FilterCategory.CONTRACT_ID
                        )
                        viewModel.updateItemSelectedState(contractIdListItem as DisplayFilterItem)
                    })
            },
            onSearchFilter = remember {
                {
                    viewModel.filterByText(it)
                }
            }
        )
    }

    override fun clearSearch() {
        // Delegates to the view model's clearSelections for the CONTRACT_ID category rather than
        // clearing the remembered search text here.
        viewModel.clearSelections(FilterCategory.CONTRACT_ID)
    }

    companion object {
        fun newInstance(parentFragment: Fragment? = null): ContractIdFilterSelectorFragment {
            val fragment = ContractIdFilterSelectorFragment()
            if (parentFragment != null) {
                // When a parent is given, it becomes the target fragment with request code 333;
                // with null, no target is set.
                fragment.setTargetFragment(parentFragment, 333)
            }
            return fragment
        }
    }
}
