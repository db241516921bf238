/*
 * Shows a searchable list of purchase orders as filter choices, drawn in Compose through the
 * shared FiltersContainerView. Its view model supplies the list, loading flag, count, remarks and
 * button state as LiveData, and these are observed as Compose state. Taps, searches and the
 * view-equipment button go back to the view model, always tagged with the PURCHASE_ORDER category.
 */
package com.elterel.unitedrentals.equipment.filters.purchaseorder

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

class PurchaseOrderFilterSelectorFragment : EquipmentFiltersFragment<PurchaseOrderListItem>() {

    companion object {

        const val REQ_CODE = 666

        /**
         * A target fragment is set only when a parent is given, using request code 333; with null,
         * no target is set.
         */
        fun newInstance(parentFragment: Fragment? = null) = PurchaseOrderFilterSelectorFragment().apply {
            parentFragment?.let { setTargetFragment(parentFragment, 333) }
        }
    }

    /**
     * Koin resolves the view model lazily, on first access.
     */
    override val viewModel: PurchaseOrderFilterSelectorViewModel by inject()

    /**
     * Each observeAsState call subscribes while composed, so a new LiveData value recomposes the
     * container.
     */
    @Composable
    override fun ProvideView() =
        FiltersContainerView(
            title = R.string.rental_filter_selector_toolbar_purchase_order_title,
            searchHint = R.string.purchase_order_search_view_hint,
            isTextSearchVisible = viewModel.isTextSearchVisible,
            clearFiltersLabel = viewModel.itemsCountEvent.observeAsState(),
            remarks = viewModel.remarksEvent.observeAsState(),
            isViewEquipmentEnabled = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState(),
            isLoading = viewModel.isLoadingEvent.observeAsState(),
            onViewEquipment = { viewModel.handleViewEquipmentButtonClicked(FilterCategory.PURCHASE_ORDER) },
            onSearchClearance = { clearSearch() },
            onBackPressed = { dismiss() },
            displayFilterItemsList = viewModel.displayFilterItemsSnapshotList,
            itemLayout = { nameListItem, paddingValue ->
                val onClick = remember(this, nameListItem) {
                    { _: PurchaseOrderListItem ->
                        val item = nameListItem as DisplayFilterItem
                        // The selection is reported for the category first, and only then is the
                        // item's own selected flag updated.
                        viewModel.onFilterItemSelected(item, FilterCategory.PURCHASE_ORDER)
                        viewModel.updateItemSelectedState(item)
                    }
                }
                PurchaseOrderListItemView(
                    listItem = nameListItem,
                    modifier = paddingValue,
                    onClick = onClick
                )
            },
            onValueSearch = { text ->
                viewModel.filterByText(text)
            },
            searchValue = remember { mutableStateOf("") },
            navigationHidden = remember { MutableStateFlow(true) }
        )

    /**
     * Clearing the search here clears all purchase-order selections in the view model.
     */
    override fun clearSearch() {
        viewModel.clearSelections(FilterCategory.PURCHASE_ORDER)
    }


}
