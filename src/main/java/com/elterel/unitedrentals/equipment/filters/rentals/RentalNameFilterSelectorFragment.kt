/*
 * Shows a Compose-based selector for filtering equipment by rental name, with text search, a list
 * of selectable items and a view-equipment button. ProvideView reads observable state from the
 * injected view model and passes it, with callbacks, to FiltersContainerView. Item clicks, text
 * changes and button taps all go back to the view model, tagged with FilterCategory.NAME.
 */
package com.elterel.unitedrentals.equipment.filters.rentals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import com.elterel.unitedrentals.equipment.filters.EquipmentFiltersFragment
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.inject

class RentalNameFilterSelectorFragment : EquipmentFiltersFragment<RentalSelectorListItem>() {

    /**
     * Koin resolves the view model lazily, on first access.
     */
    override val viewModel: RentalNameSelectorViewModel by inject()

    @Composable
    override fun ProvideView() {
        val titleRes = R.string.rental_filter_selector_toolbar_title
        val searchViewHintRes = R.string.eqt_name_filter_search_view_hint
        val isTextSearchVisible = viewModel.isTextSearchVisible
        val itemsCount = viewModel.itemsCountEvent.observeAsState()
        val remarks = viewModel.remarksEvent.observeAsState()
        val isLoading = viewModel.isLoadingEvent.observeAsState()
        val isViewEquipmentButtonEnabled = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState()
        // remember keeps the search text and keyboard flag across recompositions; search starts
        // empty and the keyboard flow starts true.
        val searchViewState = remember { mutableStateOf("") }
        val keyboardShownState = remember { MutableStateFlow(true) }
        val items = viewModel.displayFilterItemsSnapshotList
        FiltersContainerView(
            titleRes,
            searchViewHintRes,
            isTextSearchVisible,
            searchViewState,
            keyboardShownState,
            itemsCount,
            remarks,
            isViewEquipmentButtonEnabled,
            isLoading,
            { viewModel.handleViewEquipmentButtonClicked(FilterCategory.NAME) },
            { clearSearch() },
            { dismiss() },
            items,
            { item, padding ->
                RentalCounterListItemView(item, padding) {
                    // The click handler is given the list item itself, so it is cast to
                    // DisplayFilterItem before the view model can take it.
                    val displayItem = item as DisplayFilterItem
                    // The selection is reported for the NAME category first, and only then is the
                    // item's selected state updated.
                    viewModel.onFilterItemSelected(displayItem, FilterCategory.NAME)
                    viewModel.updateItemSelectedState(displayItem)
                }
            },
            {
                // Each search text change is handed to the view model to refilter the list.
                viewModel.filterByText(it)
            }
        )
    }

    override fun clearSearch() {
        // Clearing removes only the NAME-category selections held by the view model.
        viewModel.clearSelections(FilterCategory.NAME)
    }

    companion object {
        const val REQ_CODE = 445

        fun newInstance(parentFragment: Fragment? = null): RentalNameFilterSelectorFragment {
            val fragment = RentalNameFilterSelectorFragment()
            // A target fragment is set only when a parent is passed, using request code 333.
            parentFragment?.let {
                fragment.setTargetFragment(it, 333)
            }
            return fragment
        }
    }
}
