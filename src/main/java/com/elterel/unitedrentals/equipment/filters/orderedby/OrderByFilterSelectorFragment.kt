/*
 * Shows the ordered-by filter screen as a FiltersContainerView fed by a view model from the Koin
 * scope. LiveData from that view model is observed as Compose state. Search text, item taps,
 * clearing and the view-equipment button go back to the view model, most of them tagged with
 * FilterCategory.ORDERED_BY.
 */
package com.elterel.unitedrentals.equipment.filters.orderedby

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import com.elterel.unitedrentals.equipment.filters.EquipmentFiltersFragment
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.getKoinScope

class OrderByFilterSelectorFragment : EquipmentFiltersFragment<OrderedByListItem>() {

    /**
     * A synchronized lazy means concurrent first reads all get the single instance resolved from
     * the scope.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<OrderedByFilterSelectorViewModel>()
    }

    companion object {
        const val REQ_CODE = 555
        /**
         * A target fragment is set only when a parent is passed; with null, the fragment has none.
         */
        fun newInstance(parentFragment: Fragment? = null) = OrderByFilterSelectorFragment().apply {
            if (parentFragment != null) {
                setTargetFragment(parentFragment, 333)
            }
        }
    }

    /**
     * Used both by the container's clear action and by subclass callers; it clears only ORDERED_BY
     * selections.
     */
    override fun clearSearch() {
        viewModel.clearSelections(FilterCategory.ORDERED_BY)
    }

    @Composable
    override fun ProvideView() {
        // The remembered text and focus states keep their instances across recompositions,
        // starting as empty text and true.
        FiltersContainerView(
            headerTitle = R.string.ordered_by,
            placeholderText = R.string.ordered_by_search_view_hint,
            textSearchVisible = viewModel.isTextSearchVisible,
            initialText = remember { mutableStateOf("") },
            forceClearFocus = remember { MutableStateFlow(true) },
            filterItems = viewModel.displayFilterItemsSnapshotList,
            onViewEquipmentClickEvent = viewModel.itemsCountEvent.observeAsState(),
            remarksState = viewModel.remarksEvent.observeAsState(),
            isViewEquipmentButtonEnabledEvent = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState(),
            isLoadingEvent = viewModel.isLoadingEvent.observeAsState(),
            onViewEquipmentClick = { viewModel.handleViewEquipmentButtonClicked(FilterCategory.ORDERED_BY) },
            onClearSearch = { clearSearch() },
            onDismiss = { dismiss() },
            itemContent = { listItem, paddingValue ->
                OrderedByListItemView(listItem, paddingValue) {
                    // The cast throws ClassCastException for items that are not DisplayFilterItem,
                    // and the selection is reported before the item's selected state is updated.
                    val displayFilterItem: DisplayFilterItem = listItem as DisplayFilterItem
                    viewModel.onFilterItemSelected(displayFilterItem, FilterCategory.ORDERED_BY)
                    viewModel.updateItemSelectedState(displayFilterItem)
                }
            },
            onSearchTextChanged = { viewModel.filterByText(it) }
        )
    }
}
