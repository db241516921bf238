/*
 * Shows a searchable jobsite filter list in a Compose FiltersContainerView, backed by a
 * JobsiteFilterSelectorViewModel taken from the Koin scope. The container observes the view
 * model's LiveData events as state and draws each row with JobsiteListItemView. Row clicks, search
 * text, the view-equipment button and clearing all go back to the view model under
 * FilterCategory.JOBSITE. Search text and the focus request are local remembered state.
 */
package com.elterel.unitedrentals.equipment.filters.jobsites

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

class JobsiteFilterSelectorFragment :
    EquipmentFiltersFragment<JobsiteListItem>() {

    companion object {
        const val REQ_CODE = 444

        /**
         * With a parent given, it becomes the target fragment under REQ_CODE; with null, no target
         * is set.
         */
        fun newInstance(parentFragment: Fragment? = null) =
            JobsiteFilterSelectorFragment().apply {
                if (parentFragment != null) {
                    setTargetFragment(
                        parentFragment,
                        REQ_CODE
                    )
                }
            }
    }

    /**
     * Resolved lazily, so the Koin scope is queried only on first use of the view model.
     */
    override val viewModel: JobsiteFilterSelectorViewModel by lazy {
        getKoinScope().get<JobsiteFilterSelectorViewModel>()
    }

    @Composable
    override fun ProvideView() {
        // remember(this) keeps each callback the same across recompositions of this fragment;
        // searchText starts empty and requestFocus starts true.
        FiltersContainerView(titleResId = R.string.jobsite,
            searchHintResId = R.string.jobsite_search_view_hint,
            isTextSearchVisible = viewModel.isTextSearchVisible,
            searchText = remember { mutableStateOf("") },
            requestFocus = remember { MutableStateFlow(true) },
            itemsCountEvent = viewModel.itemsCountEvent.observeAsState(),
            remarksEvent = viewModel.remarksEvent.observeAsState(),
            isViewEquipmentButtonEnabledEvent = viewModel.isViewEquipmentButtonEnabledEvent.observeAsState(),
            isLoadingEvent = viewModel.isLoadingEvent.observeAsState(),
            onViewEquipmentClick = remember(this) {
                {
                    viewModel.handleViewEquipmentButtonClicked(
                        FilterCategory.JOBSITE
                    )
                }
            },
            onClearSearch = remember(this) { { clearSearch() } },
            onDismiss = remember(this) { { dismiss() } },
            equipmentList = viewModel.displayFilterItemsSnapshotList,
            itemContent = { item, paddingValues ->
                JobsiteListItemView(paddingValues = paddingValues,
                    item = item,
                    onItemClick = remember(this, item) {
                        { _: JobsiteListItem ->
                            item as DisplayFilterItem
                            // The row lambda ignores its argument and uses the captured item; the
                            // selection is reported first, then the item's selected state is
                            // updated.
                            viewModel.onFilterItemSelected(
                                item, FilterCategory.JOBSITE
                            )
                            viewModel.updateItemSelectedState(item)
                        }
                    })
            },
            onSearchTextChanged = remember(this) { { viewModel.filterByText(it) } })
    }


    /**
     * Clears the jobsite selections in the view model, not the local search text.
     */
    override fun clearSearch() {
        viewModel.clearSelections(FilterCategory.JOBSITE)
    }
}
