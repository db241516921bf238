/*
 * Connects the equipment screen's controls to the presenter. View buttons, the swipe refresh
 * layout, the search view, the hosting activity's account container and two Compose views (a
 * filter bar and an empty-state view) pass user actions to presenter handlers or to the fragment's
 * handlePullToRefresh. It reads binding, presenter, viewLifecycleOwner and activity, so it must
 * run after the fragment's view exists and while the fragment is attached to a MainActivity.
 */
package com.elterel.unitedrentals.equipment

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.elterel.unitedrentals.equipment.presenters.EquipmentPresenter
import com.elterel.unitedrentals.invoices.views.EquipmentNoEquipmentView
import com.elterel.unitedrentals.invoices.views.components.FiltersBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

fun EquipmentContentFragment.initListeners() {

    with(binding) {
        noLinkedAccountEquipment.noLinkedAccountSwitchAccountButton.setOnClickListener { presenter.handleLinkAccountButtonClicked() }

        noLinkedAccountEquipment.noLinkedAccountGetRentingButton.setOnClickListener { presenter.handleGetRentingButtonClicked() }

        // This swipe gesture and the empty-state view's onPullToRefresh both go to the same
        // handlePullToRefresh, so refresh behaviour is changed in one place.
        eqpSwipeRefreshLayout.setOnRefreshListener { handlePullToRefresh() }

        filtersButtonBar.apply {
            // Tying disposal to the view lifecycle releases the composition when the fragment's
            // view is destroyed, even if the fragment object survives.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                UrAppTheme {
                    // These casts require presenter to be an EquipmentPresenter whenever this
                    // content composes.
                    val filterPills = (presenter as EquipmentPresenter).filterPills
                    val filterPillsChangedState = (presenter as EquipmentPresenter).filterPillsChangedState

                    FiltersBar(
                        filterPills = filterPills,
                        filterPillsChangedState = filterPillsChangedState,
                        onClearFilterCategories = { presenter.handleClearFilterCategoriesButtonClicked() }
                    )
                }
            }
        }

        emptyStateEquipment.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Remembered so the refresh flag survives recomposition; it starts false and is
                // handed to EquipmentNoEquipmentView.
                val isRefreshState = remember { mutableStateOf(false) }
                UrAppTheme {
                    EquipmentNoEquipmentView(
                        onPullToRefresh = { handlePullToRefresh() },
                        isRefreshState,
                        onGetRentingButtonClick = { presenter.handleGetRentingButtonClicked() },
                        onSwitchAccountButtonClick = { presenter.handleSwitchAccountButtonClicked() }
                    )
                }
            }
        }

        with(searchViewHeaderEquipment) {
            searchView.setOnQueryTextListener(debounceQueryTextListener)
        }

        binding.clearAll.setOnClickListener { presenter.clearAll() }

        (activity as MainActivity).accountContainer.setOnClickListener { presenter.handleSwitchAccountButtonClicked() }
    }
}
